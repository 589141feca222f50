package unnamed;

import java.net.URI;

/**
 * A request for deleting a resource identified by a URI.
 */

public final class DeleteRequest extends EntityEnclosingRequest {

    /**
     * getMethod returns this for every instance, whatever URI is set.
     */
    public final static String DELETE_METHOD = "DELETE";

    public DeleteRequest() {
    }

    @Override
    public String getMethod() {
        return DELETE_METHOD;
    }

    public DeleteRequest(URI uri) {
        setUri(uri);
    }

    /**
     * URI.create throws IllegalArgumentException for a malformed string.
     */
    public DeleteRequest(String uri) {
        setUri(URI.create(uri));
    }

}
