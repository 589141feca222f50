package unnamed;

/**
 * Calls the consumer with the error sent via onError, or with null on completion.
 */
public final class CompletableDoOnError extends fm0 {

    public final cq0 source;

    public final ow0<? super Throwable> onError;

    public CompletableDoOnError(final cq0 source, final ow0<? super Throwable> onEvent) {
        this.source = source;
        this.onError = onEvent;
    }

    @Override
    public void Y0(final gp0 observer) {
        source.d(new DoOnErrorObserver(observer));
    }

    public final class DoOnErrorObserver implements gp0 {

        public final gp0 downstream;

        public DoOnErrorObserver(final gp0 observer) {
            downstream = observer;
        }

        @Override
        public void onSubscribe(final Disposable2 d) {
            downstream.onSubscribe(d);
        }

        /**
         * If the consumer throws, its error is combined with the original one, and the combined
         * error is sent downstream.
         */
        @Override
        public void onError(Throwable t) {
            try {
                onError.accept(t);
            } catch (final Throwable e2) {
                uu1.b(e2);
                t = new hs0(t, e2);
            }
            downstream.onError(t);
        }

        /**
         * The consumer receives null here. If it throws, the downstream gets that error instead of
         * completion.
         */
        @Override
        public void onComplete() {

            try {
                onError.accept(null);
            } catch (final Throwable e) {
                uu1.b(e);
                downstream.onError(e);
                return;
            }
            downstream.onComplete();
        }

    }
}
