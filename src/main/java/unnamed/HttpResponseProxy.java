/*
 * Wraps a BaseHttpResponse together with the HttpConnection it came from and exposes the pair as
 * an HttpResponse. Every header, status, entity, locale and params method forwards unchanged to
 * the wrapped response, so the proxy keeps no state of its own. The connection is used in only two
 * places: the constructor passes both objects to HttpUtils.attach, and close shuts the connection
 * rather than the response.
 */
package unnamed;

import java.io.IOException;
import java.util.Locale;

public class HttpResponseProxy implements HttpResponse {
    /**
     * The delegate for every accessor and mutator. It is not null-checked, so a null response
     * fails on the first forwarded call.
     */
    public final BaseHttpResponse response;
    /**
     * May be null; close then does nothing.
     */
    public final HttpConnection connection;

    public HttpResponseProxy(final BaseHttpResponse response, final HttpConnection connection) {
        super();
        this.response = response;
        this.connection = connection;
        // Called once per proxy, before any forwarded call can run, with the same pair the proxy
        // keeps.
        HttpUtils.attach(response, connection);
    }

    @Override
    public void addHeader(final DataHolder header) {
        response.addHeader(header);
    }

    @Override
    public void setHeader(final DataHolder header) {
        response.setHeader(header);
    }

    @Override
    public void removeHeaders(final String name) {
        response.removeHeaders(name);
    }

    @Override
    public ListItemSource getAllHeaders() {
        return response.getAllHeaders();
    }

    @Override
    public void removeHeader(final DataHolder header) {
        response.removeHeader(header);
    }

    @Override
    public void addHeader(final String name, final String value) {
        response.addHeader(name, value);
    }

    @Override
    public void setHeaders(final ListItemSource headers) {
        response.setHeaders(headers);
    }

    @Override
    public boolean containsHeader(final String name) {
        return response.containsHeader(name);
    }

    @Override
    public DataHolder getFirstHeader(final String name) {
        return response.getFirstHeader(name);
    }

    @Override
    public RequestBody getProtocolVersion() {
        return response.getProtocolVersion();
    }

    @Override
    public DataHolder[] getHeaders() {
        return response.getHeaders();
    }

    @Override
    public void setEntity(HttpEntity entity) {
        response.setEntity(entity);
    }

    /**
     * Only the connection is closed; the response is not told. With a null connection the call is
     * a no-op that throws nothing.
     */
    @Override
    public void close() throws IOException {
        if (this.connection != null) {
            this.connection.close();
        }
    }

    @Override
    public void setHeader(final String name, final String value) {
        response.setHeader(name, value);
    }

    @Override
    public PreferenceStore getParams() {
        return response.getParams();
    }

    @Override
    public HttpEntity getEntity() {
        return response.getEntity();
    }


    @Override
    public Locale getLocale() {
        return response.getLocale();
    }

    @Override
    public void setReasonPhrase(final String reason) throws IllegalStateException {
        response.setReasonPhrase(reason);
    }

    @Override
    public DataHolder getLastHeader(final String name) {
        return response.getLastHeader(name);
    }

    @Override
    public StatusLine getStatusLine() {
        return response.getStatusLine();
    }

    @Override
    public void setParams(final PreferenceStore params) {
        response.setParams(params);
    }

    @Override
    public void setHeaders(DataHolder[] headers) {
        response.setHeaders(headers);
    }

    @Override
    public StatusLine getHeaderStatusLine(String headerName) {
        return response.getHeaderStatusLine(headerName);
    }

    @Override
    public void setStatusCode(int code) throws IllegalStateException {
        response.setStatusCode(code);
    }

    @Override
    public void setLocale(Locale loc) {
        response.setLocale(loc);
    }

    /**
     * This overload and the one taking a reason forward separately, so the response decides the
     * reason phrase when none is given.
     */
    @Override
    public void setStatusLine(RequestBody ver, int code) {
        response.setStatusLine(ver, code);
    }

    @Override
    public String toString() {
        // Shows only the wrapped response, not the connection.
        return "HttpResponseProxy{" + response + '}';
    }

    @Override
    public void setStatusLine(RequestBody ver, int code, String reason) {
        response.setStatusLine(ver, code, reason);
    }

    @Override
    public DataHolder[] getHeaders(final String name) {
        return response.getHeaders(name);
    }

}
