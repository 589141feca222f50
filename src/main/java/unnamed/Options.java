package unnamed;

/**
 * Options of one call of a response handler.
 */
public interface Options {
}
