/*
 * Wraps a CancelAction so unsubscribing releases it once; the held reference itself doubles as the
 * subscribed state.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/** A subscription that releases a resource ({@link CancelAction}) once, on the first unsubscribe. */
public final class DisposableSubscription extends AtomicReference<CancelAction> implements Subscription3 {
    private static final long serialVersionUID = 5718521705281392066L;

    public DisposableSubscription(CancelAction resource) {
        super(resource);
    }

    @Override
    public void unsubscribe() {
        // getAndSet(null) lets only one caller take the action, so cancel runs at most once and
        // isUnsubscribed becomes true.
        CancelAction c = getAndSet(null);
        if (c != null) {
            try {
                c.cancel();
            } catch (Throwable e) {
                // Fatal errors are rethrown, and any other failure goes to ErrorPlugins.
                ErrorPlugins.throwIfFatal(e);
                ErrorPlugins.onError(e);
            }
        }
    }

    @Override
    public boolean isUnsubscribed() {
        return get() == null;
    }
}
