package unnamed;

/**
 * The first line of an HTTP response: protocol version, status code and reason.
 */
public interface l17 {
}
