/*
 * Holds the URI, body and config of an HTTP request whose method comes from a subclass. toRequest
 * builds a SimpleRequest by reading through the getters, so a subclass that overrides a getter
 * changes what toRequest produces.
 */
package unnamed;

import java.net.URI;

public abstract class AbstractHttpRequest extends AbstractHttpRequestBase implements HttpUriRequest, Abortable {

    public RequestBody body;

    public URI uri;

    public RequestConfig config;

    @Override
    public abstract String getMethod();

    @Override
    public URI getUri() {
        return uri;
    }

    @Override
    public RequestBody getBody() {
        // A body set through setBody takes priority. Only while body is null is one built from
        // getParams().
        if (body != null) {
            return body;
        }
        return RequestBodies.fromParams(getParams());
    }

    @Override
    public RequestConfig getConfig() {
        return config;
    }

    public void reset() {
        resetState();
    }

    public void setConfig(RequestConfig config) {
        this.config = config;
    }

    public void setBody(RequestBody body) {
        this.body = body;
    }

    public void setUri(URI uri) {
        this.uri = uri;
    }

    public void clear() {
    }

    @Override
    public String toString() {
        return getMethod() + " " + getUri() + " " + getBody();
    }

    @Override
    public Request toRequest() {
        final String method = getMethod();
        final RequestBody body = getBody();
        final URI uri = getUri();
        String urls = uri != null ? uri.toASCIIString() : null;
        // A null or empty URI becomes the path "/". For example, a request whose uri was never set
        // yields "/" rather than null.
        if (urls == null || urls.isEmpty()) urls = "/";
        return new SimpleRequest(method, urls, body);
    }

}
