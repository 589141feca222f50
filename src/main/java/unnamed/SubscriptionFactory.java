package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** Subscriptions made from actions. */
public final class SubscriptionFactory {
    private SubscriptionFactory() {
    }

    /** A subscription that runs the action once, on the first unsubscribe. */
    public static Subscription3 create(final SimpleAction unsubscribe) {
        final AtomicBoolean done = new AtomicBoolean();
        return new Subscription3() {
            @Override
            public void unsubscribe() {
                if (done.compareAndSet(false, true)) {
                    unsubscribe.call();
                }
            }

            @Override
            public boolean isUnsubscribed() {
                return done.get();
            }
        };
    }
}
