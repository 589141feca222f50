/*
 * Subscription for a single ready value that uses its own int as the state NO_REQUEST, REQUESTED
 * or CANCELLED.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Emits one value already at hand on the first valid request, then completes. */
public final class ScalarSubscription<T> extends AtomicInteger implements Subscription2 {
    private static final long serialVersionUID = -3830916580126663321L;

    static final int NO_REQUEST = 0;
    static final int REQUESTED = 1;
    static final int CANCELLED = 2;

    final T value;
    final Subscriber<? super T> subscriber;

    public ScalarSubscription(Subscriber<? super T> subscriber, T value) {
        this.subscriber = subscriber;
        this.value = value;
    }

    @Override
    public void request(long n) {
        if (!SubscriptionHelper2.validate(n)) {
            return;
        }
        // Only the first valid request wins this compare-and-set, even under repeated or
        // concurrent calls; a cancel before it makes it fail, so nothing is sent.
        if (compareAndSet(NO_REQUEST, REQUESTED)) {
            subscriber.onNext(value);
            // A subscriber that cancels inside onNext gets no onComplete.
            if (get() != CANCELLED) {
                subscriber.onComplete();
            }
        }
    }

    @Override
    public void cancel() {
        lazySet(CANCELLED);
    }
}
