package unnamed;

/**
 * Subscribes the source with a wrapper around the given observer.
 */
public final class SourceObservable<T> extends Single<StreamNotification<T>> {
    public final CompletableSource source;

    public SourceObservable(CompletableSource source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleObserver<? super StreamNotification<T>> observer) {
        // Each subscription wraps its own observer in a fresh MaterializeSingleObserver before the source is subscribed.
        source.subscribe(new MaterializeSingleObserver<>(observer));
    }
}
