package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Helpers for observers that keep their upstream handle in a field or an AtomicReference. They
 * take any of the disposable names ({@link Disposable} is the root of them all).
 */
public final class DisposableUtil {
    /** Marks a reference as disposed: whatever is set into it later is disposed at once. */
    public static final Disposable3 DISPOSED = new Disposable3() {
        @Override
        public void dispose() {
            // the marker itself holds nothing
        }

        @Override
        public boolean isDisposed() {
            return true;
        }
    };

    private DisposableUtil() {
    }

    /**
     * Checks onSubscribe's argument: a second onSubscribe is a protocol error, so the new handle
     * is disposed, the error reported, and false returned.
     */
    public static boolean validate(Disposable current, Disposable next) {
        if (next == null) {
            ErrorPlugins.onError(new NullPointerException("next is null"));
            return false;
        }
        if (current != null) {
            next.dispose();
            if (current != DISPOSED) {
                ErrorPlugins.onError(new IllegalStateException("Disposable already set!"));
            }
            return false;
        }
        return true;
    }

    /** {@link #validate(Disposable, Disposable)} for an observer that may be subscribed only once. */
    public static boolean validate(Disposable current, Disposable next, Class<?> consumer) {
        if (next == null) {
            ErrorPlugins.onError(new NullPointerException("next is null"));
            return false;
        }
        if (current != null) {
            next.dispose();
            if (current != DISPOSED) {
                ErrorPlugins.onError(new IllegalStateException("It is not allowed to subscribe with a(n) "
                        + consumer.getName() + " multiple times."));
            }
            return false;
        }
        return true;
    }

    /** {@link #setOnce(AtomicReference, Disposable)} for an observer that may be subscribed only once. */
    public static <D extends Disposable> boolean setOnce(AtomicReference<D> field, D d, Class<?> consumer) {
        java.util.Objects.requireNonNull(d, "next is null");
        if (!field.compareAndSet(null, d)) {
            d.dispose();
            if (field.get() != DISPOSED) {
                ErrorPlugins.onError(new IllegalStateException("It is not allowed to subscribe with a(n) "
                        + consumer.getName() + " multiple times."));
            }
            return false;
        }
        return true;
    }

    /** Sets d once; if the reference was disposed meanwhile, d is disposed instead. */
    public static <D extends Disposable> boolean setOnce(AtomicReference<D> field, D d) {
        java.util.Objects.requireNonNull(d, "d is null");
        if (!field.compareAndSet(null, d)) {
            d.dispose();
            if (field.get() != DISPOSED) {
                ErrorPlugins.onError(new IllegalStateException("Disposable already set!"));
            }
            return false;
        }
        return true;
    }

    /** Swaps in d without disposing the old handle; false (and d disposed) if already disposed. */
    public static <D extends Disposable> boolean replace(AtomicReference<D> field, D d) {
        for (;;) {
            D current = field.get();
            if (current == DISPOSED) {
                if (d != null) {
                    d.dispose();
                }
                return false;
            }
            if (field.compareAndSet(current, d)) {
                return true;
            }
        }
    }

    /** Swaps in d and disposes the old handle; false (and d disposed) if already disposed. */
    public static <D extends Disposable> boolean set(AtomicReference<D> field, D d) {
        for (;;) {
            D current = field.get();
            if (current == DISPOSED) {
                if (d != null) {
                    d.dispose();
                }
                return false;
            }
            if (field.compareAndSet(current, d)) {
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
    }

    /** Disposes what the reference holds and leaves it marked disposed. */
    @SuppressWarnings("unchecked")
    public static <D extends Disposable> boolean dispose(AtomicReference<D> field) {
        D current = field.get();
        D disposed = (D) DISPOSED;
        if (current != disposed) {
            current = field.getAndSet(disposed);
            if (current != disposed) {
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
        return false;
    }

    public static boolean isDisposed(Disposable d) {
        return d == DISPOSED;
    }
}
