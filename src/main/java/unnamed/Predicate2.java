package unnamed;

/** Tests a value; may throw, and the throw becomes the stream's error. */
public interface Predicate2<T> {
    boolean test(T t) throws Exception;
}
