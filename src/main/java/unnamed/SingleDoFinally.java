package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the action once after the source's success or error has been passed downstream, or when
 * downstream disposes first.
 */
public final class SingleDoFinally<T> extends Single<T> {

    public final SingleValueSource<T> source;

    public final ThrowingRunnable onFinally;

    public SingleDoFinally(SingleValueSource<T> source, ThrowingRunnable onAfterTerminate) {
        this.source = source;
        this.onFinally = onAfterTerminate;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new DoFinallyObserver<T>(observer, onFinally));
    }

    /**
     * Extends AtomicInteger so that the 0-to-1 switch in runFinally lets the action run once, even
     * if dispose races a terminal event.
     */
    public static final class DoFinallyObserver<T> extends AtomicInteger implements SingleObserver<T>, Disposable3 {

        public final SingleObserver<? super T> downstream;

        public final ThrowingRunnable onFinally;

        public Disposable3 upstream;

        public DoFinallyObserver(SingleObserver<? super T> actual, ThrowingRunnable onAfterTerminate) {
            this.downstream = actual;
            this.onFinally = onAfterTerminate;
        }

        /**
         * The action runs after downstream was terminated, so its failure cannot go downstream and
         * goes to the global handler.
         */
        public final void runFinally() {
            if (compareAndSet(0, 1)) {
                try {
                    onFinally.run();
                } catch (Throwable ex) {
                    ErrorPlugins.throwIfFatal(ex);
                    ErrorPlugins.onError(ex);
                }
            }
        }

        /**
         * Disposes upstream, then runs the action unless a success or error already ran it.
         */
        @Override
        public void dispose() {
            upstream.dispose();
            runFinally();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            if (DisposableUtil.validate(upstream, d)) {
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
