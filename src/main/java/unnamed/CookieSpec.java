package unnamed;

/**
 * A cookie specification: the rules used to parse, validate and format cookies.
 */
public interface CookieSpec {
}
