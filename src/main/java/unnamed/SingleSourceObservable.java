/*
 * Wraps a MaybeSource as a Completable that drops any success value. SingleToObservableObserver
 * passes itself down as the Disposable3 and turns onSuccess and onComplete into onComplete, while
 * onError is passed through. toSingle gives back a Maybe over the same source via
 * SingleFromSourcePublisher.
 */
package unnamed;

public final class SingleSourceObservable<T> extends Completable implements SingleConvertible<T> {

    public final MaybeSource<T> source;

    public SingleSourceObservable(MaybeSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        source.subscribe(new SingleToObservableObserver<T>(observer));
    }

    @Override
    public Maybe<T> toSingle() {
        return new SingleFromSourcePublisher<T>(source);
    }

    public static final class SingleToObservableObserver<T> implements MaybeObserver<T>, Disposable3 {
        public final CompletableObserver downstream;

        public Disposable3 d;

        public SingleToObservableObserver(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            // Upstream is disposed first, then replaced with the DISPOSED marker.
            d.dispose();
            d = DisposableUtil.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return d.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            // Only a subscription that validate accepts is stored and passed downstream, with this
            // observer standing in as the downstream's Disposable3.
            if (DisposableUtil.validate(this.d, d)) {
                this.d = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // The value is dropped; the upstream reference is swapped for DISPOSED before
            // signalling. A later dispose call then acts on the marker, not the finished upstream.
            d = DisposableUtil.DISPOSED;
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            d = DisposableUtil.DISPOSED;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            d = DisposableUtil.DISPOSED;
            downstream.onComplete();
        }
    }
}
