package unnamed;

/**
 * Where errors go that no observer can take any more (a second error after a stream ended, a
 * throw inside a scheduled task): to the app's handler installed in {@link ErrorHook}, or else they are
 * printed and handed to the current thread's uncaught exception handler, as a crash would be.
 */
public final class ErrorPlugins {
    private ErrorPlugins() {
    }

    /**
     * Rethrows the errors no stream should swallow (VirtualMachineError, ThreadDeath, LinkageError);
     * others are left for the caller to deliver.
     */
    public static void throwIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }

    /** Rethrows an unchecked error as it is and wraps a checked one, for code that can only throw unchecked. */
    public static RuntimeException wrapOrThrow(Throwable error) {
        if (error instanceof Error) {
            throw (Error) error;
        }
        if (error instanceof RuntimeException) {
            return (RuntimeException) error;
        }
        return new RuntimeException(error);
    }

    /** Blocking waits are not allowed on Android's main thread, which would freeze the screen. */
    public static void verifyNonBlocking() {
        android.os.Looper main = android.os.Looper.getMainLooper();
        if (main != null && main.getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Attempt to block on the main thread");
        }
    }

    /** Set while an error is with the handler installed in {@link ErrorHook}, whose own fallback comes back here. */
    private static final ThreadLocal<Boolean> IN_HANDLER = new ThreadLocal<>();

    /**
     * Reports an error no stream can deliver: it goes to the app's handler installed with
     * {@link ErrorHook#setErrorHandler}; without one (or when the handler fails) it is printed and handed to the
     * thread's uncaught exception handler.
     */
    public static void onError(Throwable error) {
        if (error == null) {
            error = new NullPointerException("onError called with null");
        }
        if (IN_HANDLER.get() == null) {
            IN_HANDLER.set(Boolean.TRUE);
            try {
                ErrorHook.onError(error);
            } finally {
                IN_HANDLER.remove();
            }
            return;
        }
        error.printStackTrace();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, error);
        }
    }
}
