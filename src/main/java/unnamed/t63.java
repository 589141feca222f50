package unnamed;

/**
 * A version of the HTTP protocol.
 */
public final class t63 extends qr5 {

    /** HTTP/1.1 */
    public static final t63 W = new t63(1, 1);

    public t63(int major, int minor) {
        super("HTTP", major, minor);
    }
}
