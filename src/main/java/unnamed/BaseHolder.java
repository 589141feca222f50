package unnamed;

/**
 * Base of the holder classes.
 */
public abstract class BaseHolder {
}
