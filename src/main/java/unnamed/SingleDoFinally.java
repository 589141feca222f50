package unnamed;

/**
 * Runs the action once after the source's success or error has been passed downstream.
 */
public final class SingleDoFinally<T> extends Observable2<T> {

    public final ValueSource<T> source;

    public final CheckedAction onFinally;

    public SingleDoFinally(ValueSource<T> source, CheckedAction onAfterTerminate) {
        this.source = source;
        this.onFinally = onAfterTerminate;
    }

    @Override
    public void subscribeActual(Observer4<? super T> observer) {
        source.subscribe(new DoFinallyObserver<T>(observer, onFinally));
    }

    public static final class DoFinallyObserver<T> implements Observer4<T>, Disposable2 {

        public final Observer4<? super T> downstream;

        public final CheckedAction onFinally;

        public Disposable2 upstream;

        public DoFinallyObserver(Observer4<? super T> actual, CheckedAction onAfterTerminate) {
            this.downstream = actual;
            this.onFinally = onAfterTerminate;
        }

        /**
         * The action runs after downstream was terminated, so its failure cannot go downstream and
         * goes to the global handler.
         */
        public final void runFinally() {
            try {
                onFinally.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }

        /**
         * Only forwards to upstream; the action runs from onSuccess and onError here.
         */
        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable2 d) {
            if (DisposableValidator.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // Downstream sees the result first, and the action runs afterwards.
            downstream.onSuccess(value);
            runFinally();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
            runFinally();
        }
    }

}
