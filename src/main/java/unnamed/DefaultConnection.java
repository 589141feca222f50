package unnamed;

import java.io.IOException;

/**
 * A server-side HTTP connection over an accepted socket.
 */
public interface DefaultConnection {

    boolean isOpen();

    void close() throws IOException;
}
