package unnamed;

/**
 * Single accessor giving the x15 for values of T.
 */
public interface wx2<T> {
    @yo4
    x15<T> source();
}
