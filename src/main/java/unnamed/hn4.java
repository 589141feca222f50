package unnamed;

/**
 * The browser-compatible cookie specification; expiry dates are parsed with the given date
 * patterns.
 */
public class hn4 implements mz0 {

    /** Null when the default patterns apply. */
    public final String[] datePatterns;

    public hn4(String[] datePatterns) {
        this.datePatterns = datePatterns == null ? null : datePatterns.clone();
    }

    public hn4() {
        this(null);
    }
}
