/*
 * Renders a recorded path of kinds, names and indices as text beginning with '$'. Array element
 * and slice kinds append a bracketed index, and field, property and method kinds append a dot and
 * the name. Any other kind adds nothing.
 */
package unnamed;

public final class ObjectPathFormatter {

    public static final int KIND_ARRAY_ELEMENT = 0x01;
    public static final int KIND_ARRAY_SLICE   = 0x02;
    public static final int KIND_FIELD         = 0x03;
    public static final int KIND_PROPERTY      = 0x04;
    public static final int KIND_METHOD        = 0x05;
    public static final int KIND_SUPER_FIELD   = 0x06;
    public static final int KIND_CONSTANT      = 0x07;
    public static final int KIND_RESERVED      = 0x08;

    // Builds a path such as "$.name[0]" from the first pathCounter entries.
    public static String format(int pathCounter, int[] pathKinds, String[] pathNames, int[] pathIndices) {
        StringBuilder pathBuilder = new StringBuilder();

        pathBuilder.append('$');

        // Only the first pathCounter entries are read, so each array needs at least that many. For
        // example, kinds {PROPERTY, ARRAY_SLICE}, names {"items", null} and indices {0, 3} give
        // "$.items[3]".
        for (int pathIndex = 0; pathIndex < pathCounter; pathIndex++) {
            switch (pathKinds[pathIndex]) {
                case KIND_ARRAY_ELEMENT:
                case KIND_ARRAY_SLICE: {
                    pathBuilder
                        .append('[')
                        .append(pathIndices[pathIndex])
                        .append(']');
                } break;
                case KIND_FIELD:
                case KIND_PROPERTY:
                case KIND_METHOD: {
                    pathBuilder.append('.');

                    String pathName = pathNames[pathIndex];

                    // A null name still leaves the dot, so a single nameless field renders as
                    // "$.".
                    if (pathName != null) {
                        pathBuilder.append(pathName);
                    }
                } break;
            }
        }

        return pathBuilder.toString();
    }

}
