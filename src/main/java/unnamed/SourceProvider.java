package unnamed;

/**
 * Supplies the Flowable3 that a caller subscribes to.
 */
public interface SourceProvider<T> {
    Flowable3<T> createSource();
}
