package unnamed;

/**
 * An HTTP request message.
 */
public interface RequestMessage {

    /** E.g. "GET / HTTP/1.1". */
    String getStartLine();
}
