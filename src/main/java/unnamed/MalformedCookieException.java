package unnamed;

/**
 * A Set-Cookie header or one of its attributes is malformed.
 */
public class MalformedCookieException extends Exception {

    private static final long serialVersionUID = 1L;
}
