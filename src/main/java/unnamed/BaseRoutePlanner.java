package unnamed;

/**
 * Decides the route of a request; subclasses pick the proxy to go through.
 */
public abstract class BaseRoutePlanner {

    /** Null when the defaults apply. */
    public final RouteConfig config;

    public BaseRoutePlanner(RouteConfig config) {
        this.config = config;
    }

    /**
     * The proxy to reach the target through, or null to connect directly.
     */
    public abstract NetworkHost determineProxy(NetworkHost target, NetworkRequest request, KeyValueStore context)
            throws ApiException;
}
