/*
 * Turns a single-value source into a completable one. Each subscriber is wrapped in an observer
 * that passes the subscription and errors straight through and turns a success into completion,
 * dropping the value.
 */
package unnamed;

public final class SingleToCompletable<T> extends Completable {

    public final SingleValueSource<T> source;

    public SingleToCompletable(SingleValueSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(final CompletableObserver observer) {

        source.subscribe(new SingleToCompletableObserver<>(observer));
    }

    public static final class SingleToCompletableObserver<T> implements SingleObserver<T> {

        public final CompletableObserver downstream;

        public SingleToCompletableObserver(CompletableObserver observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            // The upstream disposable goes to downstream unchanged, so downstream's dispose acts
            // directly on the single source's subscription.
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }
    }
}
