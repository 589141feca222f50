package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Collects the errors of an operator with several sources: each added error joins the earlier
 * ones (as a {@link CombinedException}) until {@link #terminate} takes them out once and for all.
 */
public final class AtomicThrowable extends AtomicReference<Throwable> {
    private static final long serialVersionUID = 3949248817947090603L;

    /** Marks the collector as terminated: no error can be added any more. */
    static final Throwable TERMINATED = new Throwable("No further exceptions");

    /** Adds an error; false if the collector was already terminated. */
    public boolean addThrowable(Throwable t) {
        for (;;) {
            Throwable current = get();
            if (current == TERMINATED) {
                return false;
            }
            Throwable update = current == null ? t : new CombinedException(current, t);
            if (compareAndSet(current, update)) {
                return true;
            }
        }
    }

    /** Takes out the collected error (null if none) and terminates the collector. */
    public Throwable terminate() {
        Throwable current = get();
        if (current != TERMINATED) {
            current = getAndSet(TERMINATED);
        }
        return current;
    }

    public boolean isTerminated() {
        return get() == TERMINATED;
    }

    /** Terminates and ends the observer with the collected error, or completes it if there was none. */
    public void tryTerminateConsumer(CompletableObserver observer) {
        Throwable ex = terminate();
        if (ex == null) {
            observer.onComplete();
        } else if (ex != TERMINATED) {
            observer.onError(ex);
        }
    }

    /** {@link #tryTerminateConsumer(CompletableObserver)} for an observer. */
    public void tryTerminateConsumer(SimpleObserver<?> observer) {
        Throwable ex = terminate();
        if (ex == null) {
            observer.onComplete();
        } else if (ex != TERMINATED) {
            observer.onError(ex);
        }
    }

    /** Terminates after disposal: an error nobody will receive any more goes to {@link ErrorPlugins}. */
    public void tryTerminateAndReport() {
        Throwable ex = terminate();
        if (ex != null && ex != TERMINATED) {
            ErrorPlugins.onError(ex);
        }
    }
}
