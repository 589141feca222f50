package unnamed;

/**
 * Supplies a ObservableSource of T on each call to source().
 */
public interface SourceProvider2<T> {
    ObservableSource<T> source();
}
