package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Charsets of the HTTP protocol.
 */
public class HttpCharsets {

    /** The charset HTTP/1.1 assumes for header text. */
    public static final Charset DEFAULT = StandardCharsets.ISO_8859_1;
}
