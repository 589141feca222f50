package unnamed;

import java.io.IOException;

/**
 * The connection a response was received on.
 */
public interface HttpConnection {

    void close() throws IOException;
}
