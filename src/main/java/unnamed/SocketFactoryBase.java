package unnamed;

/**
 * Common type of the socket factories.
 */
@Deprecated
public interface SocketFactoryBase {
}
