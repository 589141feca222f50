package unnamed;

public final class MaybeHideOperator<T> extends AbstractSingle<T, T> {

    public MaybeHideOperator(ya4<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(ka4<? super T> observer) {
        // Downstream only ever receives this wrapper, never the upstream Disposable itself.
        source.b(new HideObserver<T>(observer));
    }

    public static final class HideObserver<T> implements ka4<T>, Disposable3 {
        public final ka4<? super T> downstream;

        public Disposable3 upstream;

        public HideObserver(ka4<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            upstream.dispose();
            // Replaces the reference after disposing, so the upstream object is not kept.
            upstream = si1.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            // d is stored and downstream notified only when si1.j accepts it.
            if (si1.j(this.upstream, d)) {
                this.upstream = d;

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
