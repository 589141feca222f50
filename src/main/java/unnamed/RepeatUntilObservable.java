/*
 * Errors and items from each subscription pass straight to the downstream. A single
 * SequentialDisposable, handed to the downstream once, holds the current upstream and is refilled
 * on every resubscription. ResubscribeObserver uses its atomic counter so that resubscriptions
 * requested from inside a subscribe call become further turns of one loop.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Subscribes to the source again each time it completes, until the
 * condition returns true; then completes the observer.
 *
 * @param <T> the value type
 */
public final class RepeatUntilObservable<T> extends AbstractTakeUntilSource<T, T> {

    /**
     * Called from onComplete, on whatever thread the source completes.
     */
    public final java.util.function.BooleanSupplier other;

    public RepeatUntilObservable(Observable<T> source, java.util.function.BooleanSupplier other) {
        super(source);
        this.other = other;
    }

    @Override
    public void subscribeActual(final Observer2<? super T> observer) {
        SequentialDisposable sd = new SequentialDisposable();
        // The downstream gets the container before the first subscription. Each upstream is put
        // into it later through replace.
        observer.onSubscribe(sd);

        ResubscribeObserver<T> parent = new ResubscribeObserver<>(
            observer, other, sd, source);

        parent.subscribeNext();
    }

    public static final class ResubscribeObserver<T>
    extends AtomicInteger
    implements Observer2<T> {

        private static final long serialVersionUID = -7098360935104053232L;

        public final Observer2<? super T> downstream;

        public final SequentialDisposable upstream;

        public final ObservableSource<? extends T> source;

        public final java.util.function.BooleanSupplier other;

        public ResubscribeObserver(Observer2<? super T> actual, java.util.function.BooleanSupplier other, SequentialDisposable sd, ObservableSource<? extends T> source) {
            this.downstream = actual;
            this.upstream = sd;
            this.source = source;
            this.other = other;
        }

        /**
         * Subscribes to the source; requests made while subscribing are
         * handled by this loop instead of nesting.
         */
        public void subscribeNext() {
            // Only the call that raises the counter from 0 runs the loop. A call made during
            // source.subscribe, such as a synchronous completion, only increments the counter. For
            // example, if the source completes synchronously once, the counter goes from 1 to 2
            // inside subscribe. addAndGet(-1) then gives 1, so the loop subscribes again, and the
            // next addAndGet(-1) gives 0 and exits.
            if (getAndIncrement() == 0) {
                int w = 1;
                do {
                    source.subscribe(this);

                    w = addAndGet(-w);
                } while (w != 0);
            }
        }

        @Override
        public void onSubscribe(Disposable2 s) {
            // Each new subscription's disposable takes the previous one's place in the shared
            // container.
            upstream.replace(s);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            boolean b;
            try {
                b = other.getAsBoolean();
            } catch (Throwable e) {
                ErrorPlugins.throwIfFatal(e);
                downstream.onError(e);
                return;
            }
            if (b) {
                downstream.onComplete();
            } else {
                subscribeNext();
            }
        }
    }
}
