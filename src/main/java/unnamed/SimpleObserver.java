package unnamed;

/**
 * Every parameter is marked Nullable4, so implementations must tolerate null disposables, errors
 * and items.
 */
public interface SimpleObserver<T> {
    /**
     * Provides the observer with the means of cancelling (disposing) the
     * connection with the upstream.
     *
     * @param d the {@code Disposable} instance to call {@code dispose()} on to cancel
     */
    void onSubscribe(@Nullable4 Disposable3 d);

    /**
     * Called once the upstream has no more items to emit.
     */
    void onComplete();

    /**
     * Called once if the upstream failed.
     *
     * @param e the exception representing the error condition
     */
    void onError(@Nullable4 Throwable e);

    /**
     * Called for each item the upstream emits.
     *
     * @param t the item
     */
    void onNext(@Nullable4 T t);
}
