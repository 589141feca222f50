package unnamed;

/**
 * A source split into parallel rails: it is subscribed with one {@link Subscriber} per rail and
 * feeds each rail on its own.
 */
public abstract class ParallelFlowable<T> {
    /** The number of rails, so the number of subscribers subscribe expects. */
    public abstract int parallelism();

    public abstract void subscribe(Subscriber<? super T>[] subscribers);

    /**
     * Checks that there is one subscriber per rail; if not, each of them gets an
     * IllegalArgumentException and false is returned.
     */
    protected final boolean validate(Subscriber<?>[] subscribers) {
        int p = parallelism();
        if (subscribers.length != p) {
            Throwable iae = new IllegalArgumentException("parallelism = " + p + ", subscribers = " + subscribers.length);
            for (Subscriber<?> s : subscribers) {
                EmptySubscription.error(iae, s);
            }
            return false;
        }
        return true;
    }
}
