package unnamed;

/**
 * Abstraction over a single-value subscriber that allows associating
 * resources with it.
 * @param <T> the value type
 */
public interface SingleEmitter<T> {
    /**
     * Successfully terminate the wrapped subscriber.
     * @param value the value to signal
     */
    void onSuccess(T value);

    /**
     * Signal an exception.
     * @param ex the Throwable to signal
     */
    void onError(Throwable ex);

    /**
     * Adds a subscription to this emitter that will be unsubscribed
     * when the downstream unsubscribes the emitter.
     * <p>
     * The emitter doesn't enforce any order for the unsubscription.
     * @param s the subscription 
     */
    void add(Subscription3 s);
    
    /**
     * Adds a disposable to this emitter, wrapped in a subscription.
     * @param d the disposable to use
     */
    void setDisposable(CancelAction d);
}
