package unnamed;

/**
 * The browser-compatible cookie specification; expiry dates are parsed with the given date
 * patterns.
 */
public class BrowserCompatSpec implements CookieSpec {

    /** Null when the default patterns apply. */
    public final String[] datePatterns;

    public BrowserCompatSpec(String[] datePatterns) {
        this.datePatterns = datePatterns == null ? null : datePatterns.clone();
    }

    public BrowserCompatSpec() {
        this(null);
    }
}
