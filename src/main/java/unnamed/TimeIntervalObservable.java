/*
 * Wraps each item from a source in a Timed value holding the time elapsed since the previous item,
 * measured in the given unit by the scheduler's clock. subscribeActual places a
 * TimeIntervalObserver between the source and the downstream observer. The observer starts the
 * clock in onSubscribe and forwards errors and completion unchanged.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class TimeIntervalObservable<T> extends AbstractPublisherSource<T, Timed<T>> {
    public final Scheduler scheduler;
    public final TimeUnit unit;

    public TimeIntervalObservable(ObservableSource<T> source, TimeUnit unit, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
        this.unit = unit;
    }

    @Override
    public void subscribeActual(SimpleObserver<? super Timed<T>> t) {
        source.subscribe(new TimeIntervalObserver<T>(t, unit, scheduler));
    }

    public static final class TimeIntervalObserver<T> implements SimpleObserver<T>, Disposable3 {
        public final SimpleObserver<? super Timed<T>> downstream;
        public final Scheduler scheduler;
        public final TimeUnit unit;

        public Disposable3 upstream;

        /**
         * Scheduler time of the last item, or of the subscription before any item arrives.
         */
        public long lastTime;

        public TimeIntervalObserver(SimpleObserver<? super Timed<T>> downstream, TimeUnit unit, Scheduler scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
            this.unit = unit;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            if (DisposableUtil.validate(this.upstream, d)) {
                this.upstream = d;
                // Starting the clock here makes the first interval measure from subscription:
                // subscribed at 100 ms, items at 150 and 400 give intervals of 50 and 250.
                this.lastTime = scheduler.now(unit);
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            long now = scheduler.now(unit);
            long last = lastTime;
            lastTime = now;
            downstream.onNext(new Timed<T>(value, now - last, unit));
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

    }
}
