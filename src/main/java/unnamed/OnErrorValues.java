package unnamed;

/** Attaches the item whose handling failed to the error, so the report shows which item it was. */
public final class OnErrorValues {
    private OnErrorValues() {
    }

    public static Throwable addValueAsLastCause(Throwable error, Object value) {
        error.addSuppressed(new IllegalStateException("OnError while emitting onNext value: " + describe(value)));
        return error;
    }

    static String describe(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character) {
            return String.valueOf(value);
        }
        return value.getClass().getName() + ".class";
    }
}
