/*
 * Passes on a source's items after dropping the first skipCount of them. subscribeActual wraps
 * each subscriber in its own SkipObserver with a fresh countdown, so separate subscriptions skip
 * independently. Errors and completion go straight through. The wrapper is what the downstream
 * receives as its disposable, and it hands dispose and isDisposed to the upstream.
 */
package unnamed;

public final class SkipObservable<T> extends AbstractPublisherSource<T, T> {

    public final long skipCount;

    public SkipObservable(ObservableSource<T> source, long count) {
        super(source);
        this.skipCount = count;
    }

    @Override
    public void subscribeActual(SimpleObserver<? super T> observer) {
        source.subscribe(new SkipObserver<T>(observer, skipCount));
    }

    public static final class SkipObserver<T> implements SimpleObserver<T>, Disposable3 {
        public final SimpleObserver<? super T> downstream;

        /**
         * Counts the items still to drop and reaches 0 after the last one. With a count of 2 and
         * items a, b, c, only c is forwarded.
         */
        public long remaining;

        public Disposable3 upstream;

        public SkipObserver(SimpleObserver<? super T> actual, long n) {
            this.downstream = actual;
            this.remaining = n;
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            this.upstream = d;
            // Passing itself instead of upstream means downstream cancellation goes through
            // dispose below.
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T t) {
            // Dropped items are not passed on in any form; each one only lowers the counter.
            if (remaining != 0L) {
                remaining--;
            } else {
                downstream.onNext(t);
            }
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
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
