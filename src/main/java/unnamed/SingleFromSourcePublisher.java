/*
 * Reports only whether the source ended. onSuccess becomes onComplete and the value is dropped,
 * while onSubscribe, onError and onComplete pass straight through. Each subscribe subscribes the
 * source again with a fresh inner observer.
 */
package unnamed;

/** The {@link Maybe} of a source with its value dropped: a success arrives as onComplete. */
public final class SingleFromSourcePublisher<T> extends Maybe<T> {
    final MaybeSource<T> source;

    public SingleFromSourcePublisher(MaybeSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new MaybeObserver<T>() {
            @Override
            public void onSubscribe(Disposable3 d) {
                observer.onSubscribe(d);
            }

            @Override
            public void onSuccess(T value) {
                // The value is discarded here, so observers never receive onSuccess.
                observer.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
    }
}
