/*
 * Wraps a MaybeSource so that each subscriber gets a PassThroughObserver, which relays success,
 * error and completion unchanged. Downstream receives the observer itself as its Disposable3, so
 * dispose and isDisposed calls pass through it to the upstream.
 */
package unnamed;

public final class PassThroughObservable<T> extends SingleUpstreamOperator<T, T> {

    public PassThroughObservable(MaybeSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> downstream)
    {
        this.source.subscribe(new PassThroughObserver<>(downstream));
    }

    /**
     * Forwards every signal unchanged, giving downstream this observer instead of the upstream
     * Disposable3.
     */
    public static final class PassThroughObserver<T> implements MaybeObserver<T>, Disposable3 {

        public final MaybeObserver<? super T> downstream;

        /**
         * Set in onSubscribe. dispose and isDisposed read it, so they rely on onSubscribe having
         * run first.
         */
        public Disposable3 upstream;

        public PassThroughObserver(MaybeObserver<? super T> downstream)
        {
            this.downstream = downstream;
        }

        @Override
        public void dispose()
        {
            upstream.dispose();
            // After disposing the upstream, the reference is replaced with the shared DISPOSED
            // marker.
            upstream = DisposableUtil.DISPOSED;
        }

        @Override
        public boolean isDisposed()
        {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable3 disposable)
        {
            // Downstream gets onSubscribe only when validate accepts the new disposable against
            // the current upstream.
            if (DisposableUtil.validate(this.upstream, disposable))
            {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t)
        {
            this.downstream.onSuccess(t);
        }

        @Override
        public void onError(Throwable throwable)
        {
            this.downstream.onError(throwable);
        }

        @Override
        public void onComplete()
        {
            this.downstream.onComplete();
        }
    }

}
