package unnamed;

/**
 * A handle to a running piece of work (a subscription, a scheduled task) that can be stopped.
 * The root of the library's disposable types: {@link Disposable2} and {@link Disposable3} are the
 * same handle under the names other files use.
 */
public interface Disposable {
    /** Stops the work; calling it again does nothing. */
    void dispose();

    /** Whether {@link #dispose()} ran or the work has ended. */
    boolean isDisposed();
}
