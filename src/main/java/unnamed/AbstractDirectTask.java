package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task run straight on an executor thread. Disposing it marks it disposed and interrupts the
 * thread running it, unless the task disposes itself from that thread.
 */
public abstract class AbstractDirectTask extends AtomicBoolean implements Disposable3 {
    private static final long serialVersionUID = 1811839108042568751L;

    protected final Runnable runnable;

    /** The thread running the task, null when it does not run. */
    protected volatile Thread runner;

    protected AbstractDirectTask(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void dispose() {
        if (compareAndSet(false, true)) {
            Thread t = runner;
            if (t != null && t != Thread.currentThread()) {
                t.interrupt();
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return get();
    }
}
