package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers and form parameters of a request, and the request line made from its method and URI.
 */
public abstract class AbstractHttpRequestBase extends AbstractHttpMessage implements HttpUriRequest {

    /** Form parameters, in the order they were added. */
    public final Map<String, String> params = new LinkedHashMap<>();

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getRequestLine() {
        String target = getUri() != null ? getUri().toASCIIString() : "/";
        return getMethod() + " " + (target.isEmpty() ? "/" : target) + " HTTP/1.1";
    }

    @Override
    public void addHeader(final String name, final String value) {
        headergroup.headers.add(new Header() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getValue() {
                return value;
            }
        });
    }

    /** The first header of this name, or null. */
    public Header getFirstHeader(String name) {
        return headergroup.getFirstHeader(name);
    }

    /** Drops the headers and parameters, so the request can be filled anew. */
    public void resetState() {
        headergroup.headers.clear();
        params.clear();
    }
}
