/*
 * Holds the string keys under which a route, the scheme, cookie-spec, auth-scheme and
 * socket-factory registries, cookie state, credentials, the auth cache and scopes, the auth scheme
 * preference, a user token and the request configuration are stored as HTTP context attributes.
 * The interface is marked deprecated and holds only these constants.
 */
package unnamed;

/**
 * Constants that define common attribute keys for HttpContext.
 */
@Deprecated
public interface HttpContextKeys {

    String ROUTE = "http.route";
    String SCHEME_REGISTRY = "http.scheme-registry";
    String COOKIESPEC_REGISTRY = "http.cookiespec-registry";
    String COOKIE_SPEC = "http.cookie-spec";
    String COOKIE_ORIGIN = "http.cookie-origin";
    String COOKIE_STORE = "http.cookie-store";
    String CREDENTIALS_PROVIDER = "http.auth.credentials-provider";
    String AUTH_CACHE = "http.auth.auth-cache";
    String AUTH_TARGET_SCOPE = "http.auth.target-scope";
    String AUTH_PROXY_SCOPE = "http.auth.proxy-scope";
    String AUTH_SCHEME_PREF = "http.auth.scheme-pref";
    String USER_TOKEN = "http.user-token";
    String AUTHSCHEME_REGISTRY = "http.authscheme-registry";
    String SOCKET_FACTORY_REGISTRY = "http.socket-factory-registry";
    String REQUEST_CONFIG = "http.request-config";

}
