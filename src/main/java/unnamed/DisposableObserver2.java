/*
 * Holds the upstream Disposable3 in one atomic reference, so subscribing, dispose and isDisposed
 * all work on the same slot.
 */
package unnamed;

import androidx.annotation.Nullable;
import java.util.concurrent.atomic.AtomicReference;

public abstract class DisposableObserver2<T> implements SimpleObserver<T>, Disposable3 {

    public final AtomicReference<Disposable3> upstream = new AtomicReference<>();

    // Called once the upstream has been set
    public void onStart() {}

    @Override
    public final void onSubscribe(@Nullable Disposable3 d) {
        // onStart runs only when setOnce returns true, so a rejected second upstream never
        // triggers it again.
        if (DisposableUtil.setOnce(this.upstream, d, getClass())) {
            onStart();
        }
    }

    @Override
    public final void dispose() {
        DisposableUtil.dispose(upstream);
    }

    @Override
    public final boolean isDisposed() {
        return upstream.get() == DisposableUtil.DISPOSED;
    }
}
