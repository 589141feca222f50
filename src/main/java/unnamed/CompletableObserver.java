package unnamed;

/** Observes a {@link Completable}: onSubscribe, then onComplete or onError, once. */
public interface CompletableObserver {
    void onSubscribe(Disposable3 d);

    void onComplete();

    void onError(Throwable e);
}
