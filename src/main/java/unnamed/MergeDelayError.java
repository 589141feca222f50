package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Parts of a merge of completable sources that delays errors: every source runs to its end, and
 * the collected errors (if any) are reported when the last one has finished.
 */
public final class MergeDelayError {
    private MergeDelayError() {
    }

    /** Disposing the merge drops the collected errors (reported as undeliverable). */
    public static final class TerminateDisposable implements Disposable3 {
        final AtomicThrowable errors;

        public TerminateDisposable(AtomicThrowable errors) {
            this.errors = errors;
        }

        @Override
        public void dispose() {
            errors.tryTerminateAndReport();
        }

        @Override
        public boolean isDisposed() {
            return errors.isTerminated();
        }
    }

    /** Observes one source; the last one to finish ends the merge. */
    public static final class InnerObserver implements CompletableObserver {
        final CompletableObserver downstream;
        final CompositeDisposable set;
        final AtomicThrowable errors;
        final AtomicInteger wip;

        public InnerObserver(CompletableObserver downstream, CompositeDisposable set, AtomicThrowable errors, AtomicInteger wip) {
            this.downstream = downstream;
            this.set = set;
            this.errors = errors;
            this.wip = wip;
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            set.add(d);
        }

        @Override
        public void onError(Throwable e) {
            if (errors.addThrowable(e)) {
                tryTerminate();
            } else {
                ErrorPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            tryTerminate();
        }

        void tryTerminate() {
            if (wip.decrementAndGet() == 0) {
                errors.tryTerminateConsumer(downstream);
            }
        }
    }
}
