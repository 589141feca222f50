package unnamed;

import java.util.Locale;

/**
 * An HTTP response: status line, headers, entity and parameters.
 */
public interface BasicHttpResponse {
    /** Adds a header. */
    void D0(Header header);

    /** Removes this header. */
    void E0(Header header);

    /** Removes all headers of this name. */
    void F0(String name);

    /** The status line. */
    StatusLine I();

    /** Replaces the headers of the header's name with it. */
    void J(Header header);

    /** Adds a header. */
    void K(String name, String value);

    void S(StatusLine statusLine);

    boolean V0(String name);

    /** The first header of this name, or null. */
    Header Z0(String name);

    ProtocolVersion a();

    /** All headers. */
    Header[] b1();

    /** Sets the entity. */
    void c(p33 entity);

    /** Replaces the headers of this name with one header. */
    void g1(String name, String value);

    HttpParams getParams();

    /** The entity, or null. */
    p33 h();

    Locale i1();

    /** Sets the reason phrase of the status line. */
    void k(String reason) throws IllegalStateException;

    /** The last header of this name, or null. */
    Header m(String name);

    /** Iterates over all headers. */
    HeaderIterator n();

    /** Replaces the parameters. */
    void o(HttpParams params);

    /** Replaces all headers. */
    void p(Header[] headers);

    /** Iterates over the headers of this name. */
    HeaderIterator q0(String name);

    /** Sets the status code. */
    void r0(int code) throws IllegalStateException;

    void setLocale(Locale locale);

    void t0(ProtocolVersion version, int code);

    void w0(ProtocolVersion version, int code, String reason);

    /** All headers of this name. */
    Header[] x(String name);
}
