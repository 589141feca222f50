package unnamed;

public final class PassThroughObservable<T> extends SingleUpstreamOperator<T, T> {

    public PassThroughObservable(SourcePublisher<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(SourceObserver<? super T> downstream)
    {
        this.source.subscribe(new PassThroughObserver<>(downstream));
    }

    /**
     * Forwards every signal unchanged, giving downstream this observer instead of the upstream
     * Disposable2.
     */
    public static final class PassThroughObserver<T> implements SourceObserver<T>, Disposable2 {

        public final SourceObserver<? super T> downstream;

        public Disposable2 upstream;

        public PassThroughObserver(SourceObserver<? super T> downstream)
        {
            this.downstream = downstream;
        }

        @Override
        public void dispose()
        {
            upstream.dispose();
            // Marker replaces the reference after disposing.
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed()
        {
            // Valid only after onSubscribe has set upstream.
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable2 disposable)
        {
            // Only the first onSubscribe is accepted. A later one does not notify downstream
            // again.
            if (DisposableHelper.validate(this.upstream, disposable))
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
