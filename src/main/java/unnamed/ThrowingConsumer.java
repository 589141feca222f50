package unnamed;

/** Receives a value; may throw, and the throw becomes an error of the stream that called it. */
public interface ThrowingConsumer<T> {
    void accept(T t) throws Exception;
}
