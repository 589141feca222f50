package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class AtomicDisposableObserver<T> implements xt6<T>, ji1 {

    /** The upstream's disposable. */
    public final AtomicReference<ji1> disposableRef;

    public AtomicDisposableObserver() {
        this.disposableRef = new AtomicReference<ji1>();
    }

    public void onStart() {
    }

    @Override
    public final void dispose() {
        ri1.c(disposableRef);
    }

    @Override
    public final boolean isDisposed() {
        // This is true only while the reference holds ri1.DISPOSED.
        return disposableRef.get() == ri1.DISPOSED;
    }

    @Override public final void onSubscribe(@yo4 ji1 d) {
        // onStart runs only when gs1.c accepts d for this reference.
        if (gs1.c(disposableRef, d, getClass())) {
            onStart();
        }
    }
}
