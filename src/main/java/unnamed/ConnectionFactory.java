package unnamed;

import java.io.IOException;
import java.net.Socket;

/**
 * Makes a connection of type T over an accepted socket.
 */
public interface ConnectionFactory<T> {

    T create(Socket socket) throws IOException;
}
