package unnamed;

/** A callback-style subject: an {@link Observer3} whose signals go on to the subscribers of its stream side. */
public abstract class SubjectBase<T, R> extends ReactiveStream<R> implements Observer3<T> {
    protected SubjectBase(OnSubscribeSource<R> onSubscribe) {
        super(onSubscribe);
    }

    /** Whether the subject has no subscriber left to deliver to. */
    public abstract boolean isUnsubscribed();
}
