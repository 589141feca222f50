package unnamed;

/**
 * Provides the cookie specification for an execution context.
 */
public interface CookieSpecProvider {

    CookieSpec create(HttpContext context);
}
