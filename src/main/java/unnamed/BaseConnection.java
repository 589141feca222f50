package unnamed;

/**
 * A connection to an HTTP server.
 */
public interface BaseConnection {
}
