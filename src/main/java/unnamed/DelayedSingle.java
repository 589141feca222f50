/*
 * Delays each terminal signal of a MaybeSource by running itself later on the TaskScheduler.
 * onSuccess and onComplete store their state and schedule run() after delay; onError waits the
 * same delay only when delayError is set, and otherwise schedules with zero delay. The observer is
 * itself the AtomicReference that holds first the upstream Disposable3 and then the scheduled
 * task, so dispose() cancels whichever is current. run() replays the stored outcome to the
 * downstream.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class DelayedSingle<T> extends SingleUpstreamOperator<T, T> {

    public final long delay;
    public final TimeUnit unit;
    public final TaskScheduler scheduler;
    public final boolean delayError;

    public DelayedSingle(MaybeSource<T> source, long delay, TimeUnit unit, TaskScheduler scheduler, boolean delayError) {
        super(source);
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(final MaybeObserver<? super T> observer) {
        source.subscribe(new DelayedObserver<T>(observer, delay, unit, scheduler, delayError));
    }

    public static final class DelayedObserver<T>
    extends AtomicReference<Disposable3> implements MaybeObserver<T>, Disposable3, Runnable {

        private static final long serialVersionUID = 5566860102500855068L;

        public final MaybeObserver<? super T> downstream;
        public final long delay;
        public final TimeUnit unit;
        public final TaskScheduler scheduler;
        public final boolean delayError;

        /**
         * Written by onSuccess before scheduling and read by run(); it stays null for an empty
         * completion.
         */
        public T value;
        public Throwable error;

        public DelayedObserver(MaybeObserver<? super T> downstream, long delay, TimeUnit unit, TaskScheduler scheduler, boolean delayError) {
            this.downstream = downstream;
            this.delay = delay;
            this.unit = unit;
            this.scheduler = scheduler;
            this.delayError = delayError;
        }

        @Override
        public void run() {
            // The error is checked first, then the value; no error and a null value together mean
            // the source completed empty.
            Throwable ex = error;
            if (ex != null) {
                downstream.onError(ex);
            } else {
                T v = value;
                if (v != null) {
                    downstream.onSuccess(v);
                } else {
                    downstream.onComplete();
                }
            }
        }

        @Override
        public void dispose() {
            DisposableUtil.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableUtil.isDisposed(get());
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            // The downstream receives onSubscribe only if this reference was empty, so a second
            // upstream Disposable3 does not produce a second onSubscribe.
            if (DisposableUtil.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            this.value = value;
            scheduleDelay(delay);
        }

        @Override
        public void onError(Throwable e) {
            this.error = e;
            // With delay 5 and delayError false, a success waits 5 units while an error is
            // scheduled at 0 and reaches the downstream as soon as the scheduler runs it.
            scheduleDelay(delayError ? delay : 0);
        }

        public void scheduleDelay(long delay) {
            // The scheduled task's Disposable3 takes the place of the upstream one in this
            // reference, so a later dispose() cancels the pending delivery.
            DisposableUtil.replace(this, scheduler.scheduleDirect(this, delay, unit));
        }

        @Override
        public void onComplete() {
            scheduleDelay(delay);
        }
    }
}
