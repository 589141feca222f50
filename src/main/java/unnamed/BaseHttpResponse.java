/*
 * Declares a mutable HTTP response: headers kept and looked up by name, a status line built from
 * protocol version, code and reason, an entity, a locale and a parameter store. It holds no
 * behaviour of its own.
 */
package unnamed;

import java.util.Locale;

/**
 * An HTTP response: status, headers, entity and parameters.
 */
public interface BaseHttpResponse {

    void addHeader(DataHolder header);

    void addHeader(String name, String value);

    void setHeader(DataHolder header);

    void setHeader(String name, String value);

    void setHeaders(DataHolder[] headers);

    void setHeaders(ListItemSource headers);

    void removeHeader(DataHolder header);

    void removeHeaders(String name);

    boolean containsHeader(String name);

    DataHolder getFirstHeader(String name);

    DataHolder getLastHeader(String name);

    DataHolder[] getHeaders();

    DataHolder[] getHeaders(String name);

    ListItemSource getAllHeaders();

    RequestBody getProtocolVersion();

    StatusLine getStatusLine();

    StatusLine getHeaderStatusLine(String headerName);

    void setStatusLine(RequestBody version, int code);

    void setStatusLine(RequestBody version, int code, String reason);

    /**
     * The status setters declare IllegalStateException, so an implementation may refuse the change
     * and callers must be ready for it.
     */
    void setStatusCode(int code) throws IllegalStateException;

    void setReasonPhrase(String reason) throws IllegalStateException;

    HttpEntity getEntity();

    void setEntity(HttpEntity entity);

    Locale getLocale();

    void setLocale(Locale locale);

    PreferenceStore getParams();

    void setParams(PreferenceStore params);
}
