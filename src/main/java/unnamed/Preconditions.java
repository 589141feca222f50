/*
 * Static guards that throw IllegalStateException, rather than IllegalArgumentException, when a
 * condition or value check fails, with a message built from a field name or a format string.
 */
package unnamed;

public class Preconditions {
    public static void checkState(boolean check, String message) {
        if (!check) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * The message is formatted only when the check fails, so a passing check costs no formatting.
     */
    public static void checkStateFormatted(boolean check, String format, Object arg) {
        if (!check) {
            throw new IllegalStateException(String.format(format, arg));
        }
    }

    public static void checkStateVarargs(boolean check, String format, Object... args) {
        if (!check) {
            throw new IllegalStateException(String.format(format, args));
        }
    }

    /**
     * Blankness is judged by StringUtils.isBlank; the message is the field name followed by " is
     * blank".
     */
    public static void checkNotBlank(CharSequence val, String fieldName) {
        if (StringUtils.isBlank(val)) {
            throw new IllegalStateException(fieldName + " is blank");
        }
    }

    public static void checkNotEmpty(CharSequence val, String fieldName) {
        if (StringUtils.isEmpty(val)) {
            throw new IllegalStateException(fieldName + " is empty");
        }
    }

    /**
     * A null object produces the message name + " is null".
     */
    public static void checkNotNull(Object object, String name) {
        if (object == null) {
            throw new IllegalStateException(name + " is null");
        }
    }
}
