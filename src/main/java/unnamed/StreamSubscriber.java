package unnamed;

/**
 * Receives a {@link ReactiveStream} and is its subscription at once: resources added to it are
 * released on unsubscribe. Items are requested through the {@link ItemProducer} the source sets;
 * what is requested before it arrives is passed on then (everything if nothing was requested).
 */
public abstract class StreamSubscriber<T> implements Observer3<T>, Subscription3 {
    private static final long NOT_SET = Long.MIN_VALUE;

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private ItemProducer producer;
    private long requested = NOT_SET;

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

    /** Called when the subscription starts, before any item; a subscriber overrides it to prepare. */
    public void onStart() {
        // nothing to prepare by default
    }

    /** Asks the source for n more items. */
    protected final void request(long n) {
        if (n < 0) {
            throw new IllegalArgumentException("number requested cannot be negative: " + n);
        }
        ItemProducer p;
        synchronized (this) {
            if (producer == null) {
                requested = requested == NOT_SET ? n : BackpressureUtils.addCap(requested, n);
                return;
            }
            p = producer;
        }
        p.request(n);
    }

    /** The source hands over its producer; the amount requested so far is requested from it. */
    public void setProducer(ItemProducer p) {
        long toRequest;
        synchronized (this) {
            toRequest = requested;
            producer = p;
        }
        p.request(toRequest == NOT_SET ? Long.MAX_VALUE : toRequest);
    }
}
