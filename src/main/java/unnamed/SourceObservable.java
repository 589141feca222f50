package unnamed;

/**
 * Subscribes the source with a wrapper around the given observer.
 */
public final class SourceObservable<T> extends rp6<up4<T>> {
    public final fm0 source;

    public SourceObservable(fm0 source) {
        this.source = source;
    }

    @Override
    public void M1(xt6<? super up4<T>> observer) {
        // Each subscription wraps its own observer in a fresh p54 before the source is subscribed.
        source.d(new p54<>(observer));
    }
}
