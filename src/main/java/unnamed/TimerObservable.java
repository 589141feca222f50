/*
 * Single-value source that waits the given delay on the given scheduler, then emits 0 and
 * completes. On subscription the observer receives a TimerDisposable before anything is scheduled.
 * The scheduled task is then stored in that same disposable, so disposing it reaches the pending
 * emission. The run checks for disposal first and emits nothing once disposed.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class TimerObservable extends SingleSource<Long> {
    public final long delay;

    public final TimeUnit unit;

    public final Scheduler scheduler;

    public TimerObservable(long delay, TimeUnit unit, Scheduler scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer2<? super Long> observer) {
        TimerDisposable disposable = new TimerDisposable(observer);
        observer.onSubscribe(disposable);
        // Scheduling happens only after onSubscribe, so the observer already holds the disposable
        // that will reference the task.
        disposable.replace(scheduler.scheduleDirect(disposable, delay, unit));
    }

    public static final class TimerDisposable extends AtomicReference<Disposable2>
            implements Disposable2, Runnable {

        private static final long serialVersionUID = -2809475196591179431L;

        public final Observer2<? super Long> downstream;

        public TimerDisposable(Observer2<? super Long> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            DisposableUtil.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // Disposal is marked by the reference holding the DISPOSED sentinel, not by a separate
            // flag.
            return get() == DisposableUtil.DISPOSED;
        }

        public void replace(Disposable2 d) {
            DisposableUtil.replace(this, d);
        }

        @Override
        public void run() {
            if (!isDisposed()) {
                // The value is always 0; the emission itself is the timer signal.
                downstream.onNext(0L);
                // EmptyDisposable replaces the scheduled task before onComplete, so a later
                // dispose no longer reaches that task. A task handed to replace only after this
                // run has ended is stored then; disposing it does nothing more.
                lazySet(ErrorHandler.INSTANCE);

                downstream.onComplete();
            }
        }
    }
}
