package unnamed;

/**
 * The rest of the handler chain a response handler can pass a request on to.
 */
public interface Chain {
}
