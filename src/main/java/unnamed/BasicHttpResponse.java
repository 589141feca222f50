package unnamed;

import java.util.Locale;

/**
 * An HTTP response: status line, headers, entity and parameters.
 */
public interface BasicHttpResponse {
    /** Adds a header. */
    void addHeader(Header header);

    /** Removes this header. */
    void removeHeader(Header header);

    /** Removes all headers of this name. */
    void removeHeaders(String name);

    /** The status line. */
    StatusLine getStatusLine();

    /** Replaces the headers of the header's name with it. */
    void setHeader(Header header);

    /** Adds a header. */
    void addHeader(String name, String value);

    void setStatusLine(StatusLine statusLine);

    boolean containsHeader(String name);

    /** The first header of this name, or null. */
    Header getFirstHeader(String name);

    ProtocolVersion getProtocolVersion();

    /** All headers. */
    Header[] getAllHeaders();

    /** Sets the entity. */
    void setEntity(p33 entity);

    /** Replaces the headers of this name with one header. */
    void setHeader(String name, String value);

    HttpParams getParams();

    /** The entity, or null. */
    p33 getEntity();

    Locale getLocale();

    /** Sets the reason phrase of the status line. */
    void setReasonPhrase(String reason) throws IllegalStateException;

    /** The last header of this name, or null. */
    Header getLastHeader(String name);

    /** Iterates over all headers. */
    HeaderIterator headerIterator();

    /** Replaces the parameters. */
    void setParams(HttpParams params);

    /** Replaces all headers. */
    void setHeaders(Header[] headers);

    /** Iterates over the headers of this name. */
    HeaderIterator headerIterator(String name);

    /** Sets the status code. */
    void setStatusCode(int code) throws IllegalStateException;

    void setLocale(Locale locale);

    void setStatusLine(ProtocolVersion version, int code);

    void setStatusLine(ProtocolVersion version, int code, String reason);

    /** All headers of this name. */
    Header[] getHeaders(String name);
}
