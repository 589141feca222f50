package unnamed;

/**
 * Observes a {@link Maybe}: onSubscribe, then exactly one of onSuccess (one value), onComplete
 * (no value) or onError.
 */
public interface MaybeObserver<T> {
    void onSubscribe(Disposable3 d);

    void onSuccess(T value);

    void onError(Throwable e);

    void onComplete();
}
