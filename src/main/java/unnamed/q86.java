package unnamed;

import java.io.IOException;

/**
 * Turns an HTTP response into a value of type T.
 */
public interface q86<T> {

    T a(HttpResult response) throws HttpStatusException, IOException;
}
