package unnamed;

/**
 * A {@link SingleObserver} in the callback style: it is its own subscription, and resources added
 * to it (the upstream among them) are released on unsubscribe.
 */
public abstract class Subscriber2<T> implements SingleObserver<T>, Subscription3 {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public final void onSubscribe(Disposable3 d) {
        add(Subscription3.of(d));
    }

    /** Adds a resource released when this subscriber unsubscribes. */
    public final void add(Subscription3 s) {
        subscriptions.add(s);
    }

    @Override
    public final void unsubscribe() {
        subscriptions.unsubscribe();
    }

    @Override
    public final boolean isUnsubscribed() {
        return subscriptions.isUnsubscribed();
    }
}
