package unnamed;

/**
 * Makes a cookie specification from parameters.
 */
public interface CookieSpecParamsFactory {

    CookieSpec newInstance(HttpParams params);
}
