package unnamed;

/**
 * Common type of the callbacks that take several arguments.
 */
public interface Action {
}
