package unnamed;

/**
 * Base of the cookie attribute handlers: each parses the value of one Set-Cookie attribute into
 * the cookie being built.
 */
public abstract class i0 {

    /**
     * Parses the attribute's value into the cookie.
     */
    public abstract void d(ql6 cookie, String value) throws xx3;
}
