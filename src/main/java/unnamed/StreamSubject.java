package unnamed;

/** A callback-style subject (see {@link SubjectBase}) that tells whether it has observers. */
public abstract class StreamSubject<T, R> extends ReactiveStream<R> implements Observer3<T> {
    protected StreamSubject(OnSubscribeSource<R> onSubscribe) {
        super(onSubscribe);
    }

    /** Whether observers are subscribed now. */
    public abstract boolean hasObservers();
}
