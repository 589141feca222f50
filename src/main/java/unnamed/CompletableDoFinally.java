/*
 * Wraps a completable source so that a cleanup action runs after the subscriber has seen
 * completion or an error, or after the subscription is disposed. subscribeActual wraps each
 * downstream observer in a DoFinallyObserver, which hands itself to the downstream as its
 * disposable. It forwards terminal signals first and then calls runFinally. The observer's own
 * AtomicInteger value serves as a once-only flag: whichever of onComplete, onError or dispose
 * reaches runFinally first runs the action, and later calls do nothing.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class CompletableDoFinally extends Completable {

    public final CompletableSource source;

    public final ThrowingRunnable onFinally;

    public CompletableDoFinally(CompletableSource source, ThrowingRunnable onFinally) {
        this.source = source;
        this.onFinally = onFinally;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        source.subscribe(new DoFinallyObserver(observer, onFinally));
    }

    public static final class DoFinallyObserver extends AtomicInteger implements CompletableObserver, Disposable3 {
        private static final long serialVersionUID = 4109457741734051389L;

        public final CompletableObserver downstream;

        public final ThrowingRunnable onFinally;

        public Disposable3 upstream;

        public DoFinallyObserver(CompletableObserver actual, ThrowingRunnable onFinally) {
            this.downstream = actual;
            this.onFinally = onFinally;
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            if (DisposableUtil.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable t) {
            // Downstream is signalled before the action, so the cleanup always follows delivery of
            // the terminal event.
            downstream.onError(t);
            runFinally();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
            runFinally();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void dispose() {
            // Upstream is disposed before the action runs.
            upstream.dispose();
            runFinally();
        }

        // Runs the finally action at most once.
        public void runFinally() {
            // Only the call that moves the flag from 0 to 1 runs the action; for example, dispose
            // after onComplete finds 1 and skips it.
            if (compareAndSet(0, 1)) {
                try {
                    onFinally.run();
                } catch (Throwable ex) {
                    // The action's exception cannot go to downstream, which may already be
                    // terminated, so it is routed to ErrorPlugins.
                    ErrorPlugins.throwIfFatal(ex);
                    ErrorPlugins.onError(ex);
                }
            }
        }
    }
}
