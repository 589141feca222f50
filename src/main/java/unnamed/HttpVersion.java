package unnamed;

/**
 * A version of the HTTP protocol.
 */
public final class HttpVersion extends ProtocolVersion {

    /** HTTP/1.1 */
    public static final HttpVersion HTTP_1_1 = new HttpVersion(1, 1);

    public HttpVersion(int major, int minor) {
        super("HTTP", major, minor);
    }
}
