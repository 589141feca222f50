package unnamed;

import java.util.Locale;

/**
 * An HTTP response: status line, headers, entity and parameters.
 */
public interface r53 {
    /** Adds a header. */
    void D0(ny2 header);

    /** Removes this header. */
    void E0(ny2 header);

    /** Removes all headers of this name. */
    void F0(String name);

    /** The status line. */
    l17 I();

    /** Replaces the headers of the header's name with it. */
    void J(ny2 header);

    /** Adds a header. */
    void K(String name, String value);

    void S(l17 statusLine);

    boolean V0(String name);

    /** The first header of this name, or null. */
    ny2 Z0(String name);

    qr5 a();

    /** All headers. */
    ny2[] b1();

    /** Sets the entity. */
    void c(p33 entity);

    /** Replaces the headers of this name with one header. */
    void g1(String name, String value);

    p43 getParams();

    /** The entity, or null. */
    p33 h();

    Locale i1();

    /** Sets the reason phrase of the status line. */
    void k(String reason) throws IllegalStateException;

    /** The last header of this name, or null. */
    ny2 m(String name);

    /** Iterates over all headers. */
    ty2 n();

    /** Replaces the parameters. */
    void o(p43 params);

    /** Replaces all headers. */
    void p(ny2[] headers);

    /** Iterates over the headers of this name. */
    ty2 q0(String name);

    /** Sets the status code. */
    void r0(int code) throws IllegalStateException;

    void setLocale(Locale locale);

    void t0(qr5 version, int code);

    void w0(qr5 version, int code, String reason);

    /** All headers of this name. */
    ny2[] x(String name);
}
