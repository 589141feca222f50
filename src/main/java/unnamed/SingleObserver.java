package unnamed;

/** Observes a {@link Single}: onSubscribe, then onSuccess with the one value or onError, once. */
public interface SingleObserver<T> {
    void onSubscribe(Disposable3 d);

    void onSuccess(T value);

    void onError(Throwable e);
}
