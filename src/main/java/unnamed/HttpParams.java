package unnamed;

/**
 * HTTP parameters, looked up by name.
 */
public interface HttpParams {

    /**
     * The value stored under the name, or null.
     */
    Object getParameter(String name);
}
