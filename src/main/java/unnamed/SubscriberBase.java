package unnamed;

/**
 * A subscriber that keeps its upstream and, once subscribed, asks for everything (override
 * {@link #onStart} to request otherwise).
 */
public abstract class SubscriberBase<T> implements FlowableSubscriber<T> {
    private Subscription2 upstream;

    @Override
    public final void onSubscribe(Subscription2 s) {
        if (SubscriptionHelper2.validate(upstream, s)) {
            upstream = s;
            onStart();
        }
    }

    /** Called once the upstream is set; requests everything. */
    protected void onStart() {
        request(Long.MAX_VALUE);
    }

    protected final void request(long n) {
        Subscription2 s = upstream;
        if (s != null) {
            s.request(n);
        }
    }
}
