/*
 * Names the string keys under which HTTP client settings are stored: connection manager factory,
 * redirect handling and limits, authentication, cookie policy, virtual and default host, default
 * headers and connection manager timeout.
 */
package unnamed;

/**
 * Keys for interacting with HTTP parameters.
 */
@Deprecated
public interface HttpParamKeys {

    String CONNECTION_MANAGER_FACTORY_CLASS_NAME = "http.connection-manager.factory-class-name";

    String HANDLE_REDIRECTS = "http.protocol.handle-redirects";

    String REJECT_RELATIVE_REDIRECT = "http.protocol.reject-relative-redirect";

    String MAX_REDIRECTS = "http.protocol.max-redirects";

    String ALLOW_CIRCULAR_REDIRECTS = "http.protocol.allow-circular-redirects";

    String HANDLE_AUTHENTICATION = "http.protocol.handle-authentication";

    String COOKIE_POLICY = "http.protocol.cookie-policy";

    String VIRTUAL_HOST = "http.virtual-host";

    String DEFAULT_HEADERS = "http.default-headers";

    String DEFAULT_HOST = "http.default-host";

    String CONN_MANAGER_TIMEOUT = "http.conn-manager.timeout";

}
