package unnamed;

/**
 * A {@link CompletableObserver} in the callback style: it takes its upstream as a
 * {@link Subscription3} and completes through onCompleted.
 */
public interface CompletableObserver2 extends CompletableObserver {
    void onSubscribe(Subscription3 d);

    void onCompleted();

    @Override
    default void onSubscribe(Disposable3 d) {
        onSubscribe(Subscription3.of(d));
    }

    @Override
    default void onComplete() {
        onCompleted();
    }
}
