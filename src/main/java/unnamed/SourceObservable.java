package unnamed;

/**
 * Subscribes the source with a wrapper around the given observer.
 */
public final class SourceObservable<T> extends Single<up4<T>> {
    public final CompletableSource source;

    public SourceObservable(CompletableSource source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleObserver<? super up4<T>> observer) {
        // Each subscription wraps its own observer in a fresh p54 before the source is subscribed.
        source.subscribe(new p54<>(observer));
    }
}
