package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * A set of handles disposed together. Once it is disposed, anything added is disposed at once.
 */
public final class CompositeDisposable implements Disposable3 {
    private Set<Disposable3> resources;
    private volatile boolean disposed;

    /** Adds d; false (and d disposed) if this composite is already disposed. */
    public boolean add(Disposable3 d) {
        java.util.Objects.requireNonNull(d, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    if (resources == null) {
                        resources = new HashSet<>();
                    }
                    resources.add(d);
                    return true;
                }
            }
        }
        d.dispose();
        return false;
    }

    /** Removes d and disposes it; false if it was not here. */
    public boolean remove(Disposable3 d) {
        if (delete(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    /** Removes d without disposing it. */
    private boolean delete(Disposable3 d) {
        if (disposed) {
            return false;
        }
        synchronized (this) {
            return !disposed && resources != null && resources.remove(d);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        Set<Disposable3> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = resources;
            resources = null;
        }
        if (set == null) {
            return;
        }
        Throwable error = null;
        for (Disposable3 d : set) {
            try {
                d.dispose();
            } catch (Throwable e) {
                ErrorPlugins.throwIfFatal(e);
                error = error == null ? e : new CombinedException(error, e);
            }
        }
        if (error != null) {
            throw ErrorPlugins.wrapOrThrow(error);
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
