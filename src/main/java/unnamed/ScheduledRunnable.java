/*
 * Wraps a Runnable so it can run on an executor while being tracked by a parent container and
 * cancelled through its Future. Three atomic slots are changed only with compare-and-set against
 * the DONE and DISPOSED markers, so run, setFuture and dispose can race safely. Whichever of run
 * or dispose first claims the parent slot removes the task from its parent, and the future is
 * cancelled at most through the DISPOSED path.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Slots: 0 holds the parent container, 1 the future, 2 the running thread.
 */
public final class ScheduledRunnable extends AtomicReferenceArray<Object> implements Runnable, Callable<Object>, Disposable3 {
    private static final long serialVersionUID = -6120223772001106981L;

    /**
     * Sentinel objects that are compared by identity, never by equals.
     */
    public static final Object DISPOSED = new Object();
    public static final Object DONE = new Object();

    public static final int PARENT_INDEX = 0;

    public static final int FUTURE_INDEX = 1;

    public static final int THREAD_INDEX = 2;

    public final Runnable runnable;

    public ScheduledRunnable(Runnable runnable, DisposableParent parent) {
        super(3);
        this.runnable = runnable;
        // Stores the parent in slot 0 before the task can run or be disposed.
        this.lazySet(0, parent);
    }

    @Override
    public Object call() {
        this.run();
        return null;
    }

    /**
     * Stores the Future unless the task has already finished (the Future is dropped) or been
     * disposed (the Future is cancelled at once).
     */
    public void setFuture(Future<?> f) {
        Object o;
        do {
            o = this.get(1);
            if (o == ScheduledRunnable.DONE) {
                return;
            }

            if (o == ScheduledRunnable.DISPOSED) {
                // Interrupts only when called from a thread other than the one running the task,
                // so a task never interrupts itself.
                f.cancel(this.get(2) != Thread.currentThread());
                return;
            }
        } while(!this.compareAndSet(1, o, f));

    }

    @Override
    public void run() {
        // Records the running thread so a dispose from another thread can interrupt it, and a
        // dispose from this thread does not.
        this.lazySet(2, Thread.currentThread());

        try {
            this.runnable.run();
        } catch (Throwable e) {
            // Task failures go to the global error handler and are not rethrown to the executor.
            ErrorPlugins.onError(e);
        } finally {
            this.lazySet(2, null);
            Object o = this.get(0);
            // Swapping the parent to DONE with compare-and-set means only one of run or dispose
            // deletes this task from the parent.
            if (o != ScheduledRunnable.DISPOSED && o != null && this.compareAndSet(0, o, ScheduledRunnable.DONE)) {
                ((DisposableParent) o).delete(this);
            }

            Object o1;
            // Marks the future slot DONE unless dispose already set it to DISPOSED. This is why
            // isDisposed reports true after a normal finish.
            do {
                o1 = this.get(1);
            } while(o1 != ScheduledRunnable.DISPOSED && !this.compareAndSet(1, o1, ScheduledRunnable.DONE));
        }

    }

    @Override
    public void dispose() {
        Object o;
        while (true) {
            o = this.get(1);
            if (o == ScheduledRunnable.DONE) {
                break;
            }

            if (o == ScheduledRunnable.DISPOSED) {
                break;
            }

            // Claims the future slot first. A null slot means no Future has been set yet;
            // setFuture will later see DISPOSED and cancel it.
            if (this.compareAndSet(1, o, ScheduledRunnable.DISPOSED)) {
                if (o != null) {
                    ((Future<?>) o).cancel(this.get(2) != Thread.currentThread());
                }
                break;
            }
        }

        // Then detaches from the parent once, unless run already finished or no parent was given.
        do {
            o = this.get(0);
            if (o == ScheduledRunnable.DONE) {
                return;
            }

            if (o == ScheduledRunnable.DISPOSED) {
                return;
            }

            if (o == null) {
                return;
            }
        } while(!this.compareAndSet(0, o, ScheduledRunnable.DISPOSED));

        ((DisposableParent) o).delete(this);
    }

    @Override
    public boolean isDisposed() {
        // Reads only the future slot, so both a finished task and a disposed one count as
        // disposed.
        Object o = this.get(1);
        return o == ScheduledRunnable.DISPOSED || o == ScheduledRunnable.DONE;
    }
}
