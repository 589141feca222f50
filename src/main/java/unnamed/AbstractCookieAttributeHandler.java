package unnamed;

/**
 * Base of the cookie attribute handlers: each parses the value of one Set-Cookie attribute into
 * the cookie being built.
 */
public abstract class AbstractCookieAttributeHandler {

    /**
     * Parses the attribute's value into the cookie.
     */
    public abstract void parse(SetCookie cookie, String value) throws MalformedCookieException;
}
