package unnamed;

/**
 * Receives the outcome of a resource load.
 *
 * @param <R> The type of resource whose load is monitored.
 */
public interface LoadListener<R> {

  /**
   * The error may be null.
   */
  boolean onFailure(
      @Nullable3 LoadError e, Object model, LoadTarget<R> target, boolean isFirstResource);

  /**
   * Also receives the data source the resource came from.
   */
  boolean onResult(
      R resource, Object model, LoadTarget<R> target, DataSource dataSource, boolean isFirstResource);
}
