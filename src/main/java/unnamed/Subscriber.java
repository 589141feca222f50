package unnamed;

/**
 * Receives a backpressured stream: onSubscribe first with the {@link Subscription2} to request
 * through, then at most as many onNext as requested, then at most one of onError or onComplete.
 */
public interface Subscriber<T> {
    void onSubscribe(Subscription2 s);

    void onNext(T t);

    void onError(Throwable t);

    void onComplete();
}
