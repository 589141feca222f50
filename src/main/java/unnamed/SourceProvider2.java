package unnamed;

/**
 * Supplies a Source of T on each call to source().
 */
public interface SourceProvider2<T> {
    Source<T> source();
}
