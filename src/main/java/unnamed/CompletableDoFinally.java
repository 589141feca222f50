package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class CompletableDoFinally extends fm0 {

    public final cq0 source;

    public final f5 onFinally;

    public CompletableDoFinally(cq0 source, f5 onFinally) {
        this.source = source;
        this.onFinally = onFinally;
    }

    @Override
    public void Y0(gp0 observer) {
        source.d(new DoFinallyObserver(observer, onFinally));
    }

    /**
     * Extends AtomicInteger so that the 0-to-1 switch in runFinally lets the finally action run
     * once, even if dispose races a terminal event.
     */
    public static final class DoFinallyObserver extends AtomicInteger implements gp0, ji1 {
        private static final long serialVersionUID = 4109457741734051389L;

        public final gp0 downstream;

        public final f5 onFinally;

        public ji1 upstream;

        public DoFinallyObserver(gp0 actual, f5 onFinally) {
            this.downstream = actual;
            this.onFinally = onFinally;
        }

        @Override
        public void onSubscribe(ji1 d) {
            // Upstream is kept only when the check passes. Downstream then gets this wrapper, so
            // its dispose also reaches runFinally.
            if (ri1.j(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable t) {
            // Downstream gets the terminal signal before the finally action runs.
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
            upstream.dispose();
            runFinally();
        }

        // Runs the finally action at most once.
        public void runFinally() {
            if (compareAndSet(0, 1)) {
                try {
                    onFinally.run();
                } catch (Throwable ex) {
                    // Failures of the action are handled here and not thrown back into the
                    // terminal path.
                    uu1.b(ex);
                    cc6.Y(ex);
                }
            }
        }
    }
}
