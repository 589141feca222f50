package unnamed;

import java.io.IOException;

/**
 * Turns an HTTP response into a value of type T.
 */
public interface HttpResponseHandler<T> {

    T handleResponse(HttpResult response) throws HttpStatusException, IOException;
}
