package unnamed;

public final class SingleToCompletable<T> extends fm0 {

    public final vu6<T> source;

    public SingleToCompletable(vu6<T> source) {
        this.source = source;
    }

    @Override
    public void Y0(final gp0 observer) {

        source.d(new SingleToCompletableObserver<>(observer));
    }

    public static final class SingleToCompletableObserver<T> implements xt6<T> {

        public final gp0 downstream;

        public SingleToCompletableObserver(gp0 observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(ji1 d) {
            // Upstream's disposable is passed straight through with no wrapper.
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T value) {
            // The success value is discarded; only completion is signalled.
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }
    }
}
