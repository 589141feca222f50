/*
 * Forwards a subscriber's events to a parent and passes the stored upstream subscription with each
 * item, error and completion. The parent is told about a subscription only when it passes
 * validation against the one already held.
 */
package unnamed;

public final class SubscriberAdapter<T> implements FlowableSubscriber<T> {

    public final InnerSubscriberParent<T> parent;
    public Subscription2 upstream;

    public SubscriberAdapter(InnerSubscriberParent<T> parent) {
        this.parent = parent;
    }

    @Override
    public void onSubscribe(final Subscription2 subscription) {
        if (SubscriptionHelper2.validate(upstream, subscription)) {
            upstream = subscription;
            parent.innerSubscribe(subscription);
        }
    }

    @Override
    public void onNext(final T item) {
        parent.innerNext(item, upstream);
    }

    @Override
    public void onError(final Throwable throwable) {
        parent.innerError(throwable, upstream);
    }

    @Override
    public void onComplete() {
        parent.innerComplete(upstream);
    }
}
