/*
 * determineProxy ignores the target, request and context and returns the host given at
 * construction. The config goes to BaseRoutePlanner, and the single-argument constructor passes
 * null for it.
 */
package unnamed;

/**
 * Route planner that sends every request through one fixed proxy host.
 */
@Contract(threading = ThreadingBehavior.IMMUTABLE_CONDITIONAL)
public class ProxyRoutePlanner extends BaseRoutePlanner {

    public final NetworkHost proxyHost;

    public ProxyRoutePlanner(final NetworkHost proxyHost, final RouteConfig config) {
        super(config);
        this.proxyHost = Args.notNull(proxyHost, "Proxy host");
    }

    public ProxyRoutePlanner(final NetworkHost proxyHost) {
        this(proxyHost, null);
    }

    @Override
    public NetworkHost determineProxy(final NetworkHost target, final NetworkRequest request, final KeyValueStore context) throws ApiException {
        return this.proxyHost;
    }

}
