package unnamed;

/** Turns a completable's end into a single value: completion or error as an {@link up4} signal. */
public final class p54<T> implements CompletableObserver, Disposable3 {
    final SingleObserver<? super up4<T>> downstream;
    Disposable3 upstream;

    public p54(SingleObserver<? super up4<T>> downstream) {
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
        downstream.onSuccess(up4.createOnComplete());
    }

    @Override
    public void onError(Throwable e) {
        downstream.onSuccess(up4.createOnError(e));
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
