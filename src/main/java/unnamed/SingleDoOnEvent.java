package unnamed;

/**
 * Calls a consumer with the success value, the error or the completion of the source for side-effects purposes.
 *
 * @param <T> the value type
 */
public final class SingleDoOnEvent<T> extends SingleUpstreamOperator<T, T> {
    /**
     * the consumer to call with the value or the error
     */
    public final BiAction<? super T, ? super Throwable> onEvent;

    /**
     * Keeps the source to subscribe to and the consumer that sees every terminal event before
     * downstream does.
     */
    public SingleDoOnEvent(MaybeSource<T> source, BiAction<? super T, ? super Throwable> onEvent) {
        super(source);
        this.onEvent = onEvent;
    }

    @Override
    public void subscribeActual(final MaybeObserver<? super T> observer) {
        source.subscribe(new DoOnEventObserver<>(observer, onEvent));
    }

    public static final class DoOnEventObserver<T> implements MaybeObserver<T>, Disposable3 {
        public final MaybeObserver<? super T> downstream;
        public final BiAction<? super T, ? super Throwable> onEvent;
        public Disposable3 upstream;

        public DoOnEventObserver(MaybeObserver<? super T> actual, BiAction<? super T, ? super Throwable> onEvent) {
            this.downstream = actual;
            this.onEvent = onEvent;
        }

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = DisposableUtil.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            // DisposableUtil.validate checks the incoming upstream against the current one; downstream receives
            // onSubscribe only when that check passes.
            if (DisposableUtil.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // The upstream reference is swapped before the consumer runs, because the source has
            // already finished by the time a terminal signal arrives.
            upstream = DisposableUtil.DISPOSED;
            try {
                onEvent.accept(value, null);
            } catch (Throwable e) {
                // If the consumer throws, the success becomes an error and the value is never
                // delivered.
                ErrorPlugins.throwIfFatal(e);
                downstream.onError(e);
                return;
            }

            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            upstream = DisposableUtil.DISPOSED;
            try {
                onEvent.accept(null, e);
            } catch (Throwable BiAction) {
                ErrorPlugins.throwIfFatal(BiAction);
                // Both the source error and the consumer's failure go into one CombinedException, so downstream
                // receives both.
                e = new CombinedException(e, BiAction);
            }

            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            upstream = DisposableUtil.DISPOSED;
            // completion is reported to the consumer with neither value nor error
            try {
                onEvent.accept(null, null);
            } catch (Throwable e) {
                ErrorPlugins.throwIfFatal(e);
                downstream.onError(e);
                return;
            }

            downstream.onComplete();
        }
    }
}
