package unnamed;

/**
 * A host a request can be sent to: a target server or a proxy.
 */
public interface NetworkHost {
}
