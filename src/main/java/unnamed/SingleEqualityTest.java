/*
 * Subscribes to a SingleValueSource and replaces its success value with the boolean the comparer
 * returns for that value and the fixed value. The subscription and errors pass straight through,
 * and each subscriber gets its own EqualityObserver.
 */
package unnamed;

/**
 * Test the upstream success value against a specific value and emits a boolean indicator.
 *
 * @param <T> the source value type
 */
public final class SingleEqualityTest<T> extends Single<Boolean> {

    public final SingleValueSource<T> source;

    public final Object value;

    public final ValueComparer<Object, Object> comparer;

    public SingleEqualityTest(SingleValueSource<T> source, Object value,
                              ValueComparer<Object, Object> comparer) {
        this.source = source;
        this.value = value;
        this.comparer = comparer;
    }

    @Override
    public void subscribeActual(final SingleObserver<? super Boolean> observer) {
        source.subscribe(new EqualityObserver(observer));
    }

    public final class EqualityObserver implements SingleObserver<T> {

        public final SingleObserver<? super Boolean> downstream;

        public EqualityObserver(SingleObserver<? super Boolean> observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T v) {
            boolean b;
            try {
                // The source value goes first and the stored value second, so an asymmetric
                // comparer sees them in that order.
                b = comparer.test(v, value);
            } catch (Throwable e) {
                // A comparer failure is reported through onError and onSuccess is skipped.
                // ErrorPlugins.throwIfFatal sees the error first.
                ErrorPlugins.throwIfFatal(e);
                downstream.onError(e);
                return;
            }
            downstream.onSuccess(b);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }
    }

}
