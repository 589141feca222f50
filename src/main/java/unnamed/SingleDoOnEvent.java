package unnamed;

/**
 * Calls a consumer with the success value, the error or the completion of the source for side-effects purposes.
 *
 * @param <T> the value type
 */
public final class SingleDoOnEvent<T> extends h1<T, T> {
    /**
     * the consumer to call with the value or the error
     */
    public final ex<? super T, ? super Throwable> onEvent;

    /**
     * Keeps the source to subscribe to and the consumer that sees every terminal event before
     * downstream does.
     */
    public SingleDoOnEvent(xa4<T> source, ex<? super T, ? super Throwable> onEvent) {
        super(source);
        this.onEvent = onEvent;
    }

    @Override
    public void U1(final ja4<? super T> observer) {
        H.b(new DoOnEventObserver<>(observer, onEvent));
    }

    public static final class DoOnEventObserver<T> implements ja4<T>, ji1 {
        public final ja4<? super T> downstream;
        public final ex<? super T, ? super Throwable> onEvent;
        public ji1 upstream;

        public DoOnEventObserver(ja4<? super T> actual, ex<? super T, ? super Throwable> onEvent) {
            this.downstream = actual;
            this.onEvent = onEvent;
        }

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = ri1.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(ji1 d) {
            // ri1.j checks the incoming upstream against the current one; downstream receives
            // onSubscribe only when that check passes.
            if (ri1.j(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // The upstream reference is swapped before the consumer runs, because the source has
            // already finished by the time a terminal signal arrives.
            upstream = ri1.DISPOSED;
            try {
                onEvent.accept(value, null);
            } catch (Throwable e) {
                // If the consumer throws, the success becomes an error and the value is never
                // delivered.
                uu1.b(e);
                downstream.onError(e);
                return;
            }

            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            upstream = ri1.DISPOSED;
            try {
                onEvent.accept(null, e);
            } catch (Throwable ex) {
                uu1.b(ex);
                // Both the source error and the consumer's failure go into one hs0, so downstream
                // receives both.
                e = new hs0(e, ex);
            }

            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            upstream = ri1.DISPOSED;
            // completion is reported to the consumer with neither value nor error
            try {
                onEvent.accept(null, null);
            } catch (Throwable e) {
                uu1.b(e);
                downstream.onError(e);
                return;
            }

            downstream.onComplete();
        }
    }
}
