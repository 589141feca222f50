/*
 * A singleton source that completes each subscriber at once. empty() returns one shared stream
 * cast to any element type, which works because no item is ever emitted.
 */
package unnamed;

public enum EmptyAction implements ReactiveStream.OnSubscribeSource<Object> {
    INSTANCE;

    public static final ReactiveStream<Object> EMPTY_OBSERVABLE = ReactiveStream.create(INSTANCE);

    /**
     * Only completes the subscriber: no items, no error.
     */
    @Override
    public void call(StreamSubscriber<? super Object> subscriber) {
        subscriber.onCompleted();
    }

    public static <T> ReactiveStream<T> empty() {
        return (ReactiveStream<T>) EMPTY_OBSERVABLE;
    }
}
