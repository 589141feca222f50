package unnamed;

/** Shared actions. */
public final class ActionUtils {
    private static final SimpleAction EMPTY = () -> {
        // the completion needs no handling
    };

    private ActionUtils() {
    }

    /** The action for a signal that needs no handling. */
    public static SimpleAction empty() {
        return EMPTY;
    }
}
