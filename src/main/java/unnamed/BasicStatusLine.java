/*
 * Immutable status line of protocol version, code and reason that prints them separated by spaces.
 */
package unnamed;

/**
 * A status line holding its three parts, e.g. "HTTP/1.1 501 ".
 */
public class BasicStatusLine implements StatusLine {
    public final ProtocolVersion protocolVersion;
    public final int statusCode;
    public final String reasonPhrase;

    public BasicStatusLine(ProtocolVersion protocolVersion, int statusCode, String reasonPhrase) {
        this.protocolVersion = protocolVersion;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    @Override
    public String toString() {
        // A null reason prints as empty, so the text still ends with the space after the code.
        return protocolVersion + " " + statusCode + " " + (reasonPhrase == null ? "" : reasonPhrase);
    }
}
