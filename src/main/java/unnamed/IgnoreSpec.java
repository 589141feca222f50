package unnamed;

/**
 * The cookie specification that ignores all cookies.
 */
public class IgnoreSpec implements CookieSpec {
}
