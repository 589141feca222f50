package unnamed;

/**
 * Parameters for HTTP authentication classes.
 *
 * <p>This class defines the names of the request or connection parameters
 * relevant to HTTP authentication classes.
 */
@Deprecated
public interface HttpAuthParams {

    /**
     * Defines the charset to be used for encoding credentials.
     */
    public static final String CREDENTIAL_CHARSET = "http.auth.credential-charset";

    /**
     * Defines the preference for authentication schemes when generating
     * authentication response for a given target.
     */
    public static final String TARGET_SCHEME_PREF = "http.auth.target-scheme-pref";

    /**
     * Defines the preference for authentication schemes when generating
     * authentication response for a proxy.
     */
    public static final String PROXY_SCHEME_PREF = "http.auth.proxy-scheme-pref";

}
