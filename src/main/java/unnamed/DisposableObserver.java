package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;

/**
 * An abstract {@link Observer2} that allows cancellation of its subscription.
 *
 * @param <T> the received value type
 */
public abstract class DisposableObserver<T> implements Observer2<T>, Disposable2 {

    /** The active subscription. */
    public final AtomicReference<Disposable2> upstream = new AtomicReference<>();

    @Override
    public final void onSubscribe(@NotNull Disposable2 d) {
        // onStart runs only when validate accepts d into upstream; a rejected subscription skips
        // it.
        if (DisposableUtil.setOnce(upstream, d, getClass())) {
            onStart();
        }
    }

    /**
     * Called once the single upstream Disposable2 is set via {@link #onSubscribe(Disposable2)}.
     */
    public void onStart() {
    }

    /**
     * Cancels the upstream's Disposable2.
     */
    @Override
    public final void dispose() {
        // Acts on the shared reference, so later checks of upstream see the cancellation.
        DisposableUtil.dispose(upstream);
    }

    /**
     * Returns true if the upstream Disposable2 has been cancelled.
     * @return true if the upstream Disposable2 has been cancelled
     */
    @Override
    public final boolean isDisposed() {
        // Before onSubscribe the reference is still null, so this reports false.
        return upstream.get() == DisposableUtil.DISPOSED;
    }
}
