package unnamed;

/** The queue operators drain from: poll returns null when empty and may throw for a fused source. */
public interface SimpleQueue<T> {
    boolean offer(T value);

    /** Offers two values that the consumer polls one right after the other. */
    boolean offer(T v1, T v2);

    T poll() throws Throwable;

    boolean isEmpty();

    void clear();
}
