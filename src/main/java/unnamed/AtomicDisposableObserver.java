package unnamed;

import androidx.annotation.Nullable;
import java.util.concurrent.atomic.AtomicReference;

public abstract class AtomicDisposableObserver<T> implements SingleObserver<T>, Disposable3 {

    /** The upstream's disposable. */
    public final AtomicReference<Disposable3> disposableRef;

    public AtomicDisposableObserver() {
        this.disposableRef = new AtomicReference<Disposable3>();
    }

    public void onStart() {
    }

    @Override
    public final void dispose() {
        DisposableUtil.dispose(disposableRef);
    }

    @Override
    public final boolean isDisposed() {
        // This is true only while the reference holds DisposableUtil.DISPOSED.
        return disposableRef.get() == DisposableUtil.DISPOSED;
    }

    @Override public final void onSubscribe(@Nullable Disposable3 d) {
        // onStart runs only when DisposableUtil.setOnce accepts d for this reference.
        if (DisposableUtil.setOnce(disposableRef, d, getClass())) {
            onStart();
        }
    }
}
