package unnamed;

/**
 * Common type of the callbacks that return a result.
 */
public interface BaseCallback {
}
