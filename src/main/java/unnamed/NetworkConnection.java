package unnamed;

/**
 * A connection over the network, with a local and a remote address.
 */
public interface NetworkConnection {
}
