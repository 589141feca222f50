package unnamed;

/**
 * The parent of a {@link SubscriberAdapter}: gets each signal of the inner subscriber together
 * with that subscriber's upstream, so it can tell its sources apart and request from each.
 */
public interface InnerSubscriberParent<T> {
    /** The inner subscriber got its upstream. */
    void innerSubscribe(Subscription2 upstream);

    /** An item arrived from upstream. */
    void innerNext(T item, Subscription2 upstream);

    /** upstream failed. */
    void innerError(Throwable error, Subscription2 upstream);

    /** upstream completed. */
    void innerComplete(Subscription2 upstream);
}
