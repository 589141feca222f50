package unnamed;

/**
 * Subscribes each observer to the upstream through an {@link ObserverSubscriber}.
 *
 * @param <T> the value type
 */
public final class PublisherToObservable<T> extends AbstractPublisherSource<T, T> {

    public PublisherToObservable(UpstreamPublisher<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(SimpleObserver<? super T> observer) {
        // Each observer gets its own ObserverSubscriber, so every subscription subscribes upstream
        // separately.
        source.subscribe(new ObserverSubscriber<T>(observer));
    }

}
