package unnamed;

/**
 * Makes a cookie specification from parameters.
 */
public interface oz0 {

    CookieSpec a(HttpParams params);
}
