package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A task run straight on an executor, disposable through the Future the executor returned:
 * dispose cancels it, interrupting the runner unless the task disposes itself while it runs.
 */
public abstract class AbstractDirectTask extends AtomicReference<Future<?>> implements Disposable3 {
    private static final long serialVersionUID = 1811839108042568751L;

    static final Future<?> DISPOSED = new FutureTask<Void>(() -> { }, null);

    protected final Runnable runnable;

    /** The thread running the task, null when it does not run. */
    protected volatile Thread runner;

    protected AbstractDirectTask(Runnable runnable) {
        this.runnable = runnable;
    }

    /** Attaches the executor's Future; if the task was disposed already, the Future is cancelled. */
    public final void setFuture(Future<?> future) {
        for (;;) {
            Future<?> f = get();
            if (f == DISPOSED) {
                future.cancel(runner != Thread.currentThread());
                return;
            }
            if (compareAndSet(f, future)) {
                return;
            }
        }
    }

    @Override
    public final void dispose() {
        Future<?> f = getAndSet(DISPOSED);
        if (f != null && f != DISPOSED) {
            f.cancel(runner != Thread.currentThread());
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == DISPOSED;
    }
}
