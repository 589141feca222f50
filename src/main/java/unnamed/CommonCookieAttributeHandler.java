package unnamed;

/**
 * A cookie attribute handler that knows the name of the attribute it handles.
 */
public interface CommonCookieAttributeHandler {

    /**
     * The attribute name, e.g. "max-age".
     */
    String getAttributeName();
}
