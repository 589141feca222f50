package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The subscription of a source that emits no items (it runs an action and then completes): the
 * subscriber can only cancel it, which the source checks before and after its work.
 */
public final class CancellableSubscription<T> extends AtomicBoolean implements Subscription2, Disposable3 {
    private static final long serialVersionUID = -7127146976215651930L;

    @Override
    public void request(long n) {
        // no items will come; the request is only checked
        SubscriptionHelper2.validate(n);
    }

    @Override
    public void cancel() {
        lazySet(true);
    }

    @Override
    public void dispose() {
        lazySet(true);
    }

    @Override
    public boolean isDisposed() {
        return get();
    }
}
