/*
 * Keeps the status code and reason phrase as fields that handlers can read, and also puts both
 * into the message.
 */
package unnamed;

import java.io.IOException;

/**
 * The server answered with an error status (300 or above).
 */
public class HttpStatusException extends IOException {

    private static final long serialVersionUID = 1L;

    public final int statusCode;
    public final String reasonPhrase;

    public HttpStatusException(int statusCode, String reasonPhrase) {
        // A null reason phrase is left out, e.g. 503 gives "status code: 503".
        super("status code: " + statusCode + (reasonPhrase != null ? ", reason phrase: " + reasonPhrase : ""));
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }
}
