package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An {@link Observable}'s observer in the callback style: it completes through onCompleted and
 * is its own subscription (unsubscribe disposes the upstream).
 */
public abstract class NotifierSubscriber<T> implements SimpleObserver<T>, Subscription3 {
    private final AtomicReference<Disposable3> upstream = new AtomicReference<>();

    public abstract void onCompleted();

    @Override
    public final void onSubscribe(Disposable3 d) {
        DisposableUtil.setOnce(upstream, d);
    }

    @Override
    public final void onComplete() {
        onCompleted();
    }

    @Override
    public final void unsubscribe() {
        DisposableUtil.dispose(upstream);
    }

    @Override
    public final boolean isUnsubscribed() {
        return DisposableUtil.isDisposed(upstream.get());
    }
}
