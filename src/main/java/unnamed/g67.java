package unnamed;

/** A callback-style subject (see {@link SubjectBase}) that tells whether it has observers. */
public abstract class g67<T, R> extends ReactiveStream<R> implements Observer3<T> {
    protected g67(OnSubscribeSource<R> onSubscribe) {
        super(onSubscribe);
    }

    /** Whether observers are subscribed now. */
    public abstract boolean x7();
}
