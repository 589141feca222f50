package unnamed;

/** Maps one value to another; may throw, and the throw becomes the stream's error. */
public interface Function<T, R> {
    R apply(T t) throws Exception;
}
