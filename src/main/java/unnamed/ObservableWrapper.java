/*
 * Turns an ObservableSource into a Completable that ignores every item and passes on only
 * completion or error. subscribeActual wraps the downstream observer in ObserverAdapter. The
 * adapter also serves as the downstream's Disposable3 and hands dispose calls to the upstream
 * subscription. asSingle returns the source as an Observable with every item filtered out.
 */
package unnamed;

public final class ObservableWrapper<T> extends Completable implements FuseToObservable<T> {

    public final ObservableSource<T> source;

    public ObservableWrapper(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        source.subscribe( new ObservableWrapper.ObserverAdapter(observer));
    }

    @Override public Observable<T> asSingle() {
        // The always-false filter drops every item, so only the terminal signal gets through.
        return new ObservableFromSource<>(source).filter(item -> false);
    }

    public static final class ObserverAdapter<T> implements SimpleObserver<T>, Disposable3{

        public final CompletableObserver downstream;

        /**
         * Set in onSubscribe; dispose and isDisposed rely on it, so they must only be called after
         * subscription.
         */
        public Disposable3 disposable;

        public ObserverAdapter(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            disposable.dispose();
        }

        @Override
        public boolean isDisposed() {
            return disposable.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            disposable = d;
            // The downstream receives this adapter rather than the upstream disposable, so its
            // disposal goes through dispose() here.
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T value) { }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
