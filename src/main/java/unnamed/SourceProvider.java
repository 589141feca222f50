package unnamed;

/**
 * Supplies the Flowable2 that a caller subscribes to.
 */
public interface SourceProvider<T> {
    Flowable2<T> createSource();
}
