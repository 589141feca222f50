package unnamed;

/**
 * Forwards every signal to the parent together with the current upstream subscription.
 */
public final class SubscriberAdapter<T> implements FlowableSubscriber<T> {

    public final cm2<T> parent;
    public Subscription2 upstream;

    public SubscriberAdapter(cm2<T> parent) {
        this.parent = parent;
    }

    @Override
    public void onSubscribe(final Subscription2 subscription) {
        // Upstream is replaced and the parent notified only when this check passes.
        if (SubscriptionHelper2.validate(upstream, subscription)) {
            upstream = subscription;
            parent.f(subscription);
        }
    }

    @Override
    public void onNext(final T item) {
        parent.e(item, upstream);
    }

    @Override
    public void onError(final Throwable throwable) {
        parent.d(throwable, upstream);
    }

    @Override
    public void onComplete() {
        parent.c(upstream);
    }
}
