/*
 * Stands between a completable source and a single observer. It is the observer's Disposable3 and
 * forwards dispose and isDisposed to upstream, which onSubscribe must have set first.
 */
package unnamed;

/** Turns a completable's end into a single value: completion or error as an {@link StreamNotification} signal. */
public final class MaterializeSingleObserver<T> implements CompletableObserver, Disposable3 {
    final SingleObserver<? super StreamNotification<T>> downstream;
    Disposable3 upstream;

    public MaterializeSingleObserver(SingleObserver<? super StreamNotification<T>> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable3 d) {
        if (DisposableUtil.validate(upstream, d)) {
            upstream = d;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onComplete() {
        downstream.onSuccess(StreamNotification.createOnComplete());
    }

    @Override
    public void onError(Throwable e) {
        // The error arrives as a success value, so this class never calls downstream.onError.
        downstream.onSuccess(StreamNotification.createOnError(e));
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
