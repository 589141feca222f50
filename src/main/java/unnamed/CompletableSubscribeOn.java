/*
 * Delivers a source's completion or error to the downstream observer on a given scheduler.
 * subscribeActual subscribes the source right away with a SubscribeOnObserver. That observer hands
 * itself downstream as the disposable, and on a terminal signal it schedules itself so that run
 * emits onError or onComplete. Its atomic reference first holds the upstream disposable and then
 * the scheduled task, so dispose cancels whichever is current.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class CompletableSubscribeOn extends Completable {
    public final CompletableSource source;
    public final Scheduler scheduler;

    public CompletableSubscribeOn(CompletableSource source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        source.subscribe(new SubscribeOnObserver(observer, scheduler));
    }

    public static final class SubscribeOnObserver extends AtomicReference<Disposable3> implements CompletableObserver, Disposable3, Runnable {
        private static final long serialVersionUID = 8571289934935992137L;

        public final CompletableObserver downstream;
        public final Scheduler scheduler;

        public Throwable error;

        public SubscribeOnObserver(CompletableObserver downstream, Scheduler scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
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
            if (DisposableUtil.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            // The error is stored before scheduling because run may start on the scheduler as soon
            // as scheduleDirect returns, and run reads this field to choose onError.
            error = e;
            DisposableUtil.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void onComplete() {
            DisposableUtil.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void run() {
            Throwable ex = error;
            if (ex != null) {
                error = null;
                downstream.onError(ex);
            } else {
                downstream.onComplete();
            }
        }
    }
}
