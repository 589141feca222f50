package unnamed;

/**
 * Common type of the callbacks that take several values.
 */
public interface Callback {
}
