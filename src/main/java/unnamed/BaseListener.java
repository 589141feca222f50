package unnamed;

/**
 * Common type of the listeners.
 */
public interface BaseListener {
}
