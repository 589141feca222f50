package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Success and error pass unchanged to downstream. The incoming handle replaces the one in the
 * shared parent reference (DisposableUtil.replace).
 */
public final class SingleObserverWrapper<T> implements SingleObserver<T> {

    public final AtomicReference<Disposable3> parent;

    public final SingleObserver<? super T> downstream;

    public SingleObserverWrapper(AtomicReference<Disposable3> parent, SingleObserver<? super T> actual) {
        this.parent = parent;
        this.downstream = actual;
    }

    @Override
    public void onSubscribe(Disposable3 d) {
        DisposableUtil.replace(parent, d);
    }

    @Override
    public void onSuccess(T t) {
        downstream.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }
}
