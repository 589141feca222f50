/*
 * Base observer that stores the Disposable3 accepted in onSubscribe and then runs the onStart
 * hook. Subclasses cancel by disposing that stored upstream.
 */
package unnamed;

import androidx.annotation.Nullable;

public abstract class DisposableObserverBase<T> implements SimpleObserver<T> {

    public Disposable3 upstream;

    public void onStart() {
    }

    public final void cancel() {
        Disposable3 upstreamSub = upstream;
        upstream = DisposableUtil.DISPOSED;
        upstreamSub.dispose();
    }

    @Override
    public final void onSubscribe(@Nullable Disposable3 next) {
        if (DisposableUtil.validate(this.upstream, next, this.getClass())) {
            upstream = next;
            onStart();
        }
    }
}
