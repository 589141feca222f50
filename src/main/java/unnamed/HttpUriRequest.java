package unnamed;

import java.net.URI;

/**
 * An HTTP request to a URI: method, body, settings and headers.
 */
public interface HttpUriRequest {

    String getMethod();

    URI getUri();

    RequestBody getBody();

    RequestConfig getConfig();

    /** The request as the Request type the handlers take. */
    Request toRequest();

    /** E.g. "GET /path HTTP/1.1". */
    String getRequestLine();

    void addHeader(String name, String value);
}
