package unnamed;

/**
 * HTTP parameters, looked up by name.
 */
public interface p43 {

    /**
     * The value stored under the name, or null.
     */
    Object f(String name);
}
