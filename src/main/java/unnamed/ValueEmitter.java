package unnamed;

/**
 * What a create() callback pushes its values into. After onError or onComplete, or once the
 * subscriber disposed, further calls are dropped.
 */
public interface ValueEmitter<T> {
    void onNext(T value);

    void onError(Throwable error);

    void onComplete();

    /** Whether the subscriber no longer wants values, so a long-running producer can stop. */
    boolean isDisposed();
}
