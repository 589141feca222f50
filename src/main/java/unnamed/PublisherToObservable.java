package unnamed;

/**
 * Subscribes each observer to the upstream through an {@link SafeObserver.SafeObserverWrapper}.
 *
 * @param <T> the value type
 */
public final class PublisherToObservable<T> extends AbstractPublisherSource<T, T> {

    public PublisherToObservable(ObservableSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(SimpleObserver<? super T> observer) {
        // Each observer gets its own SafeObserver.SafeObserverWrapper, so every subscription subscribes upstream
        // separately.
        source.subscribe(new SafeObserver.SafeObserverWrapper<T>(observer));
    }

}
