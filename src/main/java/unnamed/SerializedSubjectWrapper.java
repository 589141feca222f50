/*
 * Wraps a subject so that values, errors and completion pushed into it pass through a
 * SerializedObserver around the source, while subscribers are attached directly to the source.
 */
package unnamed;

public class SerializedSubjectWrapper<T, R> extends SubjectBase<T, R> {

	public final SubjectBase<T, R> source;
	public final SerializedObserver<T> serializedSubscriber;

    public SerializedSubjectWrapper(final SubjectBase<T, R> source) {
        // Each subscription is forwarded to the source subject itself, not to this wrapper.
        super(new OnSubscribeSource<R>() {
            @Override
            public void call(StreamSubscriber<? super R> subscriber) {
                source.subscribe(subscriber);
            }
        });
        this.source = source;
        // onNext, onError and onCompleted all go through this one observer instead of calling the
        // source directly.
        serializedSubscriber = new SerializedObserver<>(source);
    }

    @Override
    public void onCompleted() {
        serializedSubscriber.onCompleted();

    }

    @Override
    public void onError(Throwable e) {
        serializedSubscriber.onError(e);

    }

    @Override
    public void onNext(T t) {
        serializedSubscriber.onNext(t);
    }

    @Override
    public boolean isUnsubscribed() {
        return source.isUnsubscribed();
    }

}
