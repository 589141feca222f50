package unnamed;

/**
 * A subject: an observer whose signals go on to the observers subscribed to its stream side, and
 * that tells how it ended.
 */
public abstract class ObservableSubject<T> extends Observable<T> implements SimpleObserver<T> {
    /** The error it ended with, or null. */
    public abstract Throwable getThrowable();

    /** Whether it completed normally. */
    public abstract boolean hasComplete();

    /** Whether observers are subscribed now. */
    public abstract boolean hasObservers();

    /** Whether it ended with an error. */
    public abstract boolean hasThrowable();
}
