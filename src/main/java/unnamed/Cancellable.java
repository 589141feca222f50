package unnamed;

/** Tells a drain loop whether its consumer has cancelled. */
public interface Cancellable {
    boolean isCancelled();
}
