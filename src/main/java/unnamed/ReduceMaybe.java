/*
 * Reduces every item from an ObservableSource to one value with a combiner and delivers it as a
 * Maybe. The observer keeps a running result: the first item is stored as it is, and each later
 * item is combined with it. On completion the result goes to onSuccess, or onComplete when no item
 * arrived. If the reducer throws or returns null, upstream is disposed and the error goes to
 * onError. The done flag drops signals after a terminal event and routes late errors to
 * ErrorPlugins.onError.
 */
package unnamed;

public final class ReduceMaybe<T> extends Maybe<T> {

    public final Combiner<T, T, T> reducer;

    public final ObservableSource<T> source;

    public ReduceMaybe(ObservableSource<T> source, Combiner<T, T, T> reducer) {
        this.source = source;
        this.reducer = reducer;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new ReduceMaybeObserver<>(observer, reducer));
    }

    public static final class ReduceMaybeObserver<T> implements SimpleObserver<T>, Disposable3 {

        public final MaybeObserver<? super T> downstream;

        public final Combiner<T, T, T> reducer;

        public Disposable3 upstream;

        public T value;

        public boolean done;

        public ReduceMaybeObserver(MaybeObserver<? super T> actual, Combiner<T, T, T> reducer) {
            this.downstream = actual;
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

        @Override
        public void onSubscribe(Disposable3 d) {
            // Only when validate accepts d is it stored and this observer handed downstream as the
            // disposable.
            if (DisposableUtil.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }
            T v = this.value;
            if (v == null) {
                // Example with a summing reducer: items 1, 2, 3 give 1, then 3, then 6, and
                // completion calls onSuccess(6).
                this.value = value;
            } else {
                try {
                    // A null result becomes a NullPointerException here, and the catch below turns
                    // it into onError.
                    v = java.util.Objects.requireNonNull(reducer.apply(v, value), "The reducer returned a null value");
                    this.value = v;
                } catch (Throwable ex) {
                    // Fatal errors are rethrown instead of being sent downstream.
                    ErrorPlugins.throwIfFatal(ex);
                    upstream.dispose();
                    onError(ex);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                ErrorPlugins.onError(e);
                return;
            }
            done = true;
            // The partial result is discarded so that nothing is delivered after an error.
            value = null;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            T v = value;
            value = null;
            if (v != null) {
                downstream.onSuccess(v);
            } else {
                // An empty source completes without a value.
                downstream.onComplete();
            }
        }
    }
}
