/*
 * Passes on at most limit items from an upstream source, then completes downstream and disposes
 * upstream. subscribeActual wraps each new subscriber in a TakeObserver, which counts down
 * remaining. A done flag makes sure downstream sees at most one terminal call from the observer.
 */
package unnamed;

public final class ObservableTake<T> extends AbstractPublisherSource<T, T> {
    public final long limit;

    public ObservableTake(ObservableSource<T> source, long limit) {
        super(source);
        this.limit = limit;
    }

    @Override
    public void subscribeActual(SimpleObserver<? super T> t) {
        source.subscribe(new TakeObserver<>(t, limit));
    }

    public static final class TakeObserver<T> implements SimpleObserver<T>, Disposable3 {
        public final SimpleObserver<? super T> downstream;
        /**
         * Decremented on every onNext while not done; reaching zero triggers completion.
         */
        public long remaining;
        public Disposable3 upstream;
        public boolean done;

        public TakeObserver(SimpleObserver<? super T> actual, long limit) {
            this.downstream = actual;
            this.remaining = limit;
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            if (DisposableUtil.validate(this.upstream, d)) {
                this.upstream = d;

                // A zero limit finishes at once: upstream is disposed and downstream goes to
                // ErrorHandler.complete instead of receiving onSubscribe.
                if (remaining == 0L) {
                    done = true;
                    d.dispose();
                    ErrorHandler.complete(downstream);
                } else {
                    downstream.onSubscribe(this);
                }
            }
        }

        @Override
        public void onNext(T t) {

            if (!done) {
                // With limit 2, the first item sees r as 2, leaving 1. The second sees r as 1,
                // leaving 0, so stop is true and onComplete runs after forwarding. Later items are
                // dropped because done is set.
                long r = remaining;
                remaining = r - 1;
                if (r > 0) {
                    boolean stop = r - 1 == 0;

                    downstream.onNext(t);

                    if (stop) {
                        onComplete();
                    }
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            // An error after termination goes to ErrorPlugins rather than downstream.
            if (done) {
                ErrorPlugins.onError(t);
                return;
            }
            done = true;
            upstream.dispose();
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                upstream.dispose();
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
