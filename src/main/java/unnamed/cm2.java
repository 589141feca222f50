package unnamed;

/**
 * The parent of a {@link SubscriberAdapter}: gets each signal of the inner subscriber together
 * with that subscriber's upstream, so it can tell its sources apart and request from each.
 */
public interface cm2<T> {
    /** The inner subscriber got its upstream. */
    void f(Subscription2 upstream);

    /** An item arrived from upstream. */
    void e(T item, Subscription2 upstream);

    /** upstream failed. */
    void d(Throwable error, Subscription2 upstream);

    /** upstream completed. */
    void c(Subscription2 upstream);
}
