package unnamed;

public final class SingleSourceObservable<T> extends AbstractObservable implements SingleConvertible<T> {

    public final SourcePublisher<T> source;

    public SingleSourceObservable(SourcePublisher<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer observer) {
        // Adapts a single-value source to a completion-only observer: a success value is dropped
        // and both success and completion end in onComplete.
        source.subscribe(new SingleToObservableObserver<T>(observer));
    }

    @Override
    public Single<T> toSingle() {
        return RxJavaPlugins.onAssembly(new SingleFromSourcePublisher<T>(source));
    }

    public static final class SingleToObservableObserver<T> implements SingleObserver<T>, Disposable2 {
        public final Observer downstream;

        public Disposable2 d;

        public SingleToObservableObserver(Observer downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            // Valid only after onSubscribe has stored d; before that d is null.
            d.dispose();
            d = DisposableHelper2.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return d.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable2 d) {
            // setOnce accepts only the first disposable, so downstream.onSubscribe runs at most
            // once even if the source subscribes twice.
            if (DisposableHelper2.setOnce(this.d, d)) {
                this.d = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // Marked disposed before the terminal signal, so isDisposed() already reports true
            // inside downstream.onComplete.
            d = DisposableHelper2.DISPOSED;
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            d = DisposableHelper2.DISPOSED;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            d = DisposableHelper2.DISPOSED;
            downstream.onComplete();
        }
    }
}
