/*
 * Wraps a MaybeSource so each subscriber sees a HideObserver instead of the upstream's own
 * Disposable3, while success, error and completion signals pass through unchanged. subscribeActual
 * creates one HideObserver per downstream observer; onSubscribe must arrive first because dispose
 * and isDisposed read the stored upstream.
 */
package unnamed;

public final class MaybeHideOperator<T> extends SingleUpstreamOperator<T, T> {

    public MaybeHideOperator(MaybeSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new HideObserver<T>(observer));
    }

    public static final class HideObserver<T> implements MaybeObserver<T>, Disposable3 {
        public final MaybeObserver<? super T> downstream;

        public Disposable3 upstream;

        public HideObserver(MaybeObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            // After disposing upstream, the field is swapped for DisposableUtil.DISPOSED, so later
            // isDisposed calls ask that marker.
            upstream.dispose();
            upstream = DisposableUtil.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            // d is stored and downstream notified only when DisposableUtil.validate accepts it.
            if (DisposableUtil.validate(this.upstream, d)) {
                this.upstream = d;

                // Downstream receives this wrapper rather than d, so it can only cancel through
                // dispose above.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

    }
}
