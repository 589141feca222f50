package unnamed;

@Deprecated
@Contract(threading = ThreadingBehavior.IMMUTABLE)
public final class HttpAuthParamUtils {

    /**
     * Returns the charset used to encode HTTP credentials.
     */
    public static String getCredentialCharset(final PreferenceStore params) {
        // Throws when params is null. If no charset is stored under the key, the name of
        // HttpCharsets.DEFAULT is returned.
        Args.notNull(params, "HTTP parameters");
        String charset = (String) params.getObject("http.auth.credential-charset");
        if (charset == null) {
            charset = HttpCharsets.DEFAULT.name();
        }
        return charset;
    }

    /**
     * Sets the charset to be used for encoding HTTP credentials.
     *
     * @param params the parameters
     * @param charset the credential charset
     */
    public static void setCredentialCharset(final PreferenceStore params, final String charset) {
        Args.notNull(params, "HTTP parameters");
        params.putObject("http.auth.credential-charset", charset);
    }

}
