package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Success and error pass unchanged to downstream. The incoming Disposable goes to ri1.e together
 * with the shared parent reference.
 */
public final class SingleObserverWrapper<T> implements SuccessObserver<T> {

    public final AtomicReference<Disposable> parent;

    public final SuccessObserver<? super T> downstream;

    public SingleObserverWrapper(AtomicReference<Disposable> parent, SuccessObserver<? super T> actual) {
        this.parent = parent;
        this.downstream = actual;
    }

    @Override
    public void onSubscribe(Disposable d) {
        ri1.e(parent, d);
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
