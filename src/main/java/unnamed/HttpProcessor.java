package unnamed;

import java.io.IOException;

/**
 * Serves HTTP requests arriving on a server connection.
 */
public interface HttpProcessor {

    /** Reads one request from the connection and writes its response. */
    void handleRequest(DefaultConnection connection) throws IOException;
}
