/*
 * Delays every terminal signal of a MaybeSource by a fixed time on a Scheduler. DelayObserver
 * stores the success value or error, schedules itself, and run later replays the stored signal
 * downstream. The same atomic reference first holds the upstream disposable and then the scheduled
 * task, so dispose cancels whichever is current.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleDelay<T> extends SingleUpstreamOperator<T, T> {

    public static final class DelayObserver<T> extends AtomicReference<Disposable3>
    implements MaybeObserver<T>, Disposable3, Runnable {

        private static final long serialVersionUID = 5566860102500855068L;
        public final MaybeObserver<? super T> downstream;
        public final long delay;
        public final TimeUnit unit;
        public final Scheduler scheduler;
        public T value;

        public Throwable error;

        public DelayObserver(MaybeObserver<? super T> downstream, long delay, TimeUnit unit, Scheduler scheduler) {
            this.downstream = downstream;
            this.delay = delay;
            this.unit = unit;
            this.scheduler = scheduler;
        }

        public void scheduleEmit() {
            // Swaps the finished upstream's disposable for the scheduled task's. For example,
            // onSuccess at time t with a delay of 100 milliseconds reaches downstream at about t
            // plus 100 milliseconds on the scheduler's thread.
            DisposableUtil.replace(this, scheduler.scheduleDirect(this, delay, unit));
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
        public void onComplete() {
            scheduleEmit();
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            scheduleEmit();
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            // Only the first disposable is accepted, and only then is downstream told. Downstream
            // receives this observer, not the upstream disposable.
            if (DisposableUtil.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            this.value = value;
            scheduleEmit();
        }

        @Override
        public void run() {
            // error wins over value, and a null value means the source completed empty, so
            // downstream gets onComplete.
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
    }

    public final long delay;
    public final TimeUnit unit;
    public final Scheduler scheduler;

    public SingleDelay(MaybeSource<T> source, long delay, TimeUnit unit, Scheduler scheduler) {
        super(source);
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new DelayObserver<T>(observer, delay, unit, scheduler));
    }
}
