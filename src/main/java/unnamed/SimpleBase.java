package unnamed;

/**
 * Base class without members of its own.
 */
public class SimpleBase {
}
