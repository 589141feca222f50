package unnamed;

/** The operator a {@link PrefetchInnerSubscriber} reports to. */
public interface InnerObserverParent<T> {
    void innerNext(PrefetchInnerSubscriber<T> inner, T value);

    void innerError(PrefetchInnerSubscriber<T> inner, Throwable e);

    void innerComplete(PrefetchInnerSubscriber<T> inner);

    /** An inner source's fused queue has items to poll. */
    void drain();
}
