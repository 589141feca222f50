/*
 * Stores HTTP parameters by name in a concurrent map; a missing name reads as null.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * HTTP parameters kept in a map.
 */
public class BasicHttpParams implements HttpParams {

    public final ConcurrentHashMap<String, Object> parameters = new ConcurrentHashMap<>();

    @Override
    public Object getParameter(String name) {
        // ConcurrentHashMap.get throws NullPointerException for a null name instead of returning
        // null.
        return parameters.get(name);
    }
}
