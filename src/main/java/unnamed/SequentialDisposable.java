package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A handle whose current resource can be swapped (a stream that resubscribes, a timer that is
 * restarted); dispose reaches whichever resource is current, and anything set later is disposed.
 */
public final class SequentialDisposable extends AtomicReference<Disposable> implements Disposable3 {
    private static final long serialVersionUID = -754898800686245608L;

    public SequentialDisposable() {
    }

    public SequentialDisposable(Disposable initial) {
        lazySet(initial);
    }

    /** Swaps in d, disposing the resource it replaces. */
    public boolean update(Disposable next) {
        return DisposableUtil.set(this, next);
    }

    /** Swaps in d and leaves the replaced resource running. */
    public boolean replace(Disposable next) {
        return DisposableUtil.replace(this, next);
    }

    @Override
    public void dispose() {
        DisposableUtil.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableUtil.isDisposed(get());
    }
}
