package unnamed;

/**
 * A request as the response handlers take it.
 */
public interface Request {
}
