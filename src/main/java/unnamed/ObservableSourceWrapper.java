/*
 * Exposes a CompletableSource as a Maybe that never emits a value. It only passes on completion or
 * error. source() gives back the wrapped source.
 */
package unnamed;

public final class ObservableSourceWrapper<T> extends Maybe<T> implements HasSource {
    public final CompletableSource source;

    public ObservableSourceWrapper(CompletableSource source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        this.source.subscribe(new SourceObserver<>(observer));
    }

    @Override
    public CompletableSource source() {
        return this.source;
    }

    /**
     * Sits between the completable and the maybe observer, forwarding terminal signals and
     * offering itself as the downstream's Disposable3.
     */
    public static final class SourceObserver<T> implements CompletableObserver, Disposable3 {
        public Disposable3 upstream;
        public final MaybeObserver<? super T> downstream;

        public SourceObserver(MaybeObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
            // Setting DISPOSED after disposing makes isDisposed report true, whatever the upstream
            // reports.
            this.upstream = DisposableUtil.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            // The upstream reference is swapped for DISPOSED before the signal is forwarded, so
            // the observer counts as disposed once it has terminated.
            this.upstream = DisposableUtil.DISPOSED;
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable th) {
            this.upstream = DisposableUtil.DISPOSED;
            this.downstream.onError(th);
        }

        @Override
        public void onSubscribe(Disposable3 disposable) {
            // validate accepts only the first subscription. The downstream then gets this wrapper
            // rather than the raw upstream.
            if (DisposableUtil.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }
    }
}
