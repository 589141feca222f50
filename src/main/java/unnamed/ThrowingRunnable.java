package unnamed;

/**
 * A runnable that may throw an exception.
 */
public interface ThrowingRunnable {
    /**
     * Like Runnable.run, but may throw checked exceptions, which the caller must handle.
     */
    void run() throws Exception;
}
