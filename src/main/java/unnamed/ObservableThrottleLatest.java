/*
 * Throttles an observable: a value passes at once, then only the newest value that arrives during
 * each timeout window is emitted when the window ends. Subscribing wraps the downstream in
 * ThrottleLatestObserver with a fresh worker. Upstream signals and the worker's timer all funnel
 * into drain, which uses the inherited AtomicInteger as a work-in-progress counter so only one
 * thread emits at a time. Terminal events clear the pending value; on completion, the last held
 * value is emitted first if emitLast is set.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Signals the most recent value in every periodic window.
 *
 * @param <T> The type of objects to throttle.
 */
public final class ObservableThrottleLatest<T> extends AbstractTakeUntilSource<T, T> {
    public final long timeout;
    public final TimeUnit unit;
    public final Scheduler scheduler;
    public final boolean emitLast;

    public ObservableThrottleLatest(ObservableSource<T> source, long timeout, TimeUnit unit, Scheduler scheduler, boolean emitLast) {
        super(source);
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
        this.emitLast = emitLast;
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        // Each subscriber gets its own worker, which the observer disposes on cancel or
        // termination.
        source.subscribe(new ObservableThrottleLatest.ThrottleLatestObserver<T>(observer, timeout, unit, scheduler.createWorker(), emitLast));
    }

    public static final class ThrottleLatestObserver<T> extends AtomicInteger implements Observer2<T>, Disposable2, Runnable {

        private static final long serialVersionUID = -8296689127439125014L;

        public final Observer2<? super T> downstream;

        public final long timeout;

        public final TimeUnit unit;

        public final Scheduler.Worker worker;

        public final boolean emitLast;

        /**
         * Holds only the newest unsent value; onNext overwrites it, so values between emissions
         * are dropped, and null means nothing is pending.
         */
        public final AtomicReference<T> latest;

        public Disposable2 upstream;

        public volatile boolean cancelled;

        public volatile boolean done;
        /**
         * Written before the volatile done flag is set, so drain sees it once it reads done as
         * true.
         */
        public Throwable error;

        /**
         * Set by the worker's timer when a window closes and cleared again inside drain.
         */
        public volatile boolean timerFired;

        /**
         * True while a throttle window is open after an emission; only read and written inside
         * drain's serialized loop.
         */
        public boolean valueSent;

        public ThrottleLatestObserver(Observer2<? super T> downstream, long timeout, TimeUnit unit, Scheduler.Worker worker, boolean emitLast) {
            this.downstream = downstream;
            this.timeout = timeout;
            this.unit = unit;
            this.worker = worker;
            this.emitLast = emitLast;
            this.latest = new AtomicReference<T>();
        }

        @Override
        public void onSubscribe(Disposable2 d) {
            if (DisposableUtil.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            latest.set(t);
            drain();
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done = true;
            drain();
        }

        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        @Override
        public void dispose() {
            cancelled = true;
            upstream.dispose();
            worker.dispose();

            // If no drain is running, the pending value is cleared here; otherwise the running
            // drain sees cancelled and clears it.
            if (getAndIncrement() == 0) {
                latest.lazySet(null);
            }
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        @Override
        public void run() {
            timerFired = true;
            drain();
        }

        public void drain() {
            if (getAndIncrement() != 0) {
                return;
            }

            // Counts the drain requests handled in this pass; subtracting it at the loop end
            // either exits or repeats for calls that arrived meanwhile.
            int missed = 1;
            AtomicReference<T> latest = this.latest;
            Observer2<? super T> downstream = this.downstream;

            for (; ; ) {

                if (cancelled) {
                    latest.lazySet(null);
                    return;
                }

                boolean d = done;

                if (d && error != null) {
                    latest.lazySet(null);
                    downstream.onError(error);
                    worker.dispose();
                    return;
                }

                boolean empty = latest.get() == null;

                // On completion with emitLast true and a value pending, that value goes out before
                // onComplete; with emitLast false it is dropped.
                if (d) {
                    T v = latest.getAndSet(null);
                    if (!empty && emitLast) {
                        downstream.onNext(v);
                    }
                    downstream.onComplete();
                    worker.dispose();
                    return;
                }

                // The timer fired with nothing pending, so the window closes and the next value
                // goes out immediately.
                if (empty) {
                    if (timerFired) {
                        valueSent = false;
                        timerFired = false;
                    }
                } else {
                    boolean tf = timerFired;

                    // Emit when no window is open or the window just ended; otherwise hold the
                    // value until the timer fires. E.g. timeout 1s with values at 0s, 0.3s and
                    // 0.6s: 0s goes out at once, 0.3s is overwritten, and 0.6s goes out at 1s and
                    // opens a new window.
                    if (!valueSent || tf) {
                        T v = latest.getAndSet(null);
                        downstream.onNext(v);
                        timerFired = false;
                        valueSent = true;
                        worker.schedule(this, timeout, unit);
                        // Re-check the state right away after emitting.
                        continue;
                    }
                }

                // Example: two drain calls during this pass raise the counter to 3; subtracting 1
                // leaves 2, so the loop runs again, then subtracts 2 to reach 0 and exits.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }
    }
}
