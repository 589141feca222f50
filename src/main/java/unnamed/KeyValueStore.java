/*
 * Declares get, put and fetch by string key, plus an "http." prefix.
 */
package unnamed;

public interface KeyValueStore {

    public static final String HTTP_PREFIX = "http.";

    Object get(String key);

    void put(String key, Object value);

    Object fetch(String key);
}
