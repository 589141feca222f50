/*
 * Contract for producing a Response from a request, its chain, session and options.
 */
package unnamed;

import java.io.IOException;

public interface ResponseHandler<T> {
    Response handle(Request request, Chain chain, Session session, Options options)
            throws IOException, ApiException;
}
