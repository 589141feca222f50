/*
 * Folds every item of an observable source into one value, starting from a seed, and emits that
 * value as a single result when the source completes. Each subscription gets a ReduceSeedObserver
 * with its own accumulator. onNext replaces the accumulator with reducer(accumulator, value), and
 * setting it to null marks the observer as finished, so later signals are ignored.
 */
package unnamed;

public final class ReduceSeedSingle<T, R> extends Single<R> {

    public final ObservableSource<T> source;

    public final R seed;

    public final Combiner<R, ? super T, R> reducer;

    public ReduceSeedSingle(ObservableSource<T> source, R seed, Combiner<R, ? super T, R> reducer) {
        this.source = source;
        this.seed = seed;
        this.reducer = reducer;
    }

    @Override
    public void subscribeActual(SingleObserver<? super R> observer) {
        // Each subscriber gets a fresh observer, so accumulators are never shared between
        // subscriptions, although all start from the same seed object.
        source.subscribe(new ReduceSeedObserver<T, R>(observer, reducer, seed));
    }

    public static final class ReduceSeedObserver<T, R> implements SimpleObserver<T>, Disposable3 {

        public final SingleObserver<? super R> downstream;

        public final Combiner<R, ? super T, R> reducer;

        public R accumulator;

        public Disposable3 upstream;

        public ReduceSeedObserver(SingleObserver<? super R> actual, Combiner<R, ? super T, R> reducer, R seed) {
            this.downstream = actual;
            this.accumulator = seed;
            this.reducer = reducer;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        /**
         * Nulling the accumulator before emitting allows at most one terminal signal. If the
         * accumulator is already null, because of an earlier terminal event or a null seed,
         * completion emits nothing.
         */
        @Override
        public void onComplete() {
            R a = accumulator;
            accumulator = null;
            if (a != null) {
                downstream.onSuccess(a);
            }
        }

        /**
         * An error arriving after termination can't go downstream a second time, so it goes to
         * ErrorPlugins.onError instead.
         */
        @Override
        public void onError(Throwable e) {
            R a = accumulator;
            accumulator = null;
            if (a != null) {
                downstream.onError(e);
            } else {
                ErrorPlugins.onError(e);
            }
        }

        @Override
        public void onNext(T value) {
            R a = accumulator;
            if (a != null) {

                try {
                    // A null from the reducer becomes a NullPointerException and is handled like a
                    // thrown error. After throwIfFatal, upstream is disposed and onError nulls the
                    // accumulator, so any remaining items are skipped.
                    accumulator = java.util.Objects.requireNonNull(reducer.apply(a, value), "The reducer returned a null value");
                } catch (Throwable ex) {
                    ErrorPlugins.throwIfFatal(ex);
                    upstream.dispose();
                    onError(ex);
                }
            }
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            // Only when DisposableUtil.validate accepts the new upstream is it stored and this
            // observer handed downstream as the disposable.
            if (DisposableUtil.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

    }
}
