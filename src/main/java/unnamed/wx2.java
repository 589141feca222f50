package unnamed;

/**
 * Single accessor giving the ObservableSource for values of T.
 */
public interface wx2<T> {
    @yo4
    ObservableSource<T> source();
}
