package unnamed;

/**
 * Turns a whole server result into the items shown.
 */
public interface SingleTransformer {
}
