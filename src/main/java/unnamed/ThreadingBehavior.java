package unnamed;

/**
 * The thread-safety levels a {@link Contract} can state.
 */
public enum ThreadingBehavior {
    /** State never changes after construction. */
    IMMUTABLE,
    /** Immutable as long as the objects it was given are. */
    IMMUTABLE_CONDITIONAL,
    /** Safe to use from several threads at once. */
    SAFE
}
