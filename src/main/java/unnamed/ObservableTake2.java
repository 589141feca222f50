/*
 * Passes on at most limit items from the source, then disposes the upstream and completes.
 * TakeObserver counts items down and uses the done flag so the downstream gets only one terminal
 * event. A limit of zero completes right away without the downstream ever seeing onSubscribe.
 */
package unnamed;

public final class ObservableTake2<T> extends AbstractTakeUntilSource<T, T> {

    public final long limit;

    public ObservableTake2(ObservableSource<T> source, long limit) {
        super(source);
        this.limit = limit;
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        source.subscribe(new TakeObserver<T>(observer, limit));
    }

    public static final class TakeObserver<T> implements Observer2<T>, Disposable2 {

        public final Observer2<? super T> downstream;
        /**
         * Items still allowed through. It is decremented on every onNext, even when nothing is
         * emitted.
         */
        public long remaining;
        public Disposable2 upstream;
        public boolean done;

        public TakeObserver(Observer2<? super T> actual, long remaining) {
            this.downstream = actual;
            this.remaining = remaining;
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
        public void onComplete() {
            if (!done) {
                done = true;
                // Disposing first stops the upstream before the downstream learns of completion.
                upstream.dispose();
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            // After a terminal event a late error cannot reach the downstream, so it goes to
            // ErrorPlugins.onError instead.
            if (done) {
                ErrorPlugins.onError(t);
                return;
            }
            done = true;

            upstream.dispose();
            downstream.onError(t);
        }

        @Override
        public void onNext(T t) {
            if (!done) {
                // With a limit of 2, the first item sees r = 2 and is emitted. The second sees r =
                // 1, is emitted, and triggers onComplete. Later items are dropped by done.
                long r = remaining;
                remaining = r - 1;
                // Only a positive count lets an item through.
                if (r > 0) {
                    boolean stop = --r == 0;
                    downstream.onNext(t);
                    if (stop) {
                        onComplete();
                    }
                }
            }
        }

        @Override
        public void onSubscribe(Disposable2 d) {
            // The upstream is stored and used only when DisposableUtil.validate accepts d.
            if (DisposableUtil.validate(this.upstream, d)) {
                this.upstream = d;

                // With nothing to take, the upstream is dropped at once, and the downstream is
                // given to ErrorHandler.complete instead of receiving this observer.
                if (remaining == 0) {
                    done = true;
                    d.dispose();
                    ErrorHandler.complete(downstream);
                } else {
                    downstream.onSubscribe(this);
                }
            }
        }
    }
}
