package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The handle of a source that emits one value it gets after onSubscribe (from a Callable): the
 * value is emitted with completion unless the observer disposed in the meantime.
 */
public final class DeferredScalarDisposable<T> extends AtomicBoolean implements Disposable3 {
    private static final long serialVersionUID = -5502432239815349361L;

    final SimpleObserver<? super T> downstream;

    public DeferredScalarDisposable(SimpleObserver<? super T> downstream) {
        this.downstream = downstream;
    }

    /** Emits the value and completes, unless disposed. */
    public void complete(T value) {
        if (get()) {
            return;
        }
        downstream.onNext(value);
        if (!get()) {
            lazySet(true);
            downstream.onComplete();
        }
    }

    @Override
    public void dispose() {
        lazySet(true);
    }

    @Override
    public boolean isDisposed() {
        return get();
    }
}
