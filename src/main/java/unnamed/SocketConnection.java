/*
 * Deprecated contract for a connection bound to a java.net.Socket. The socket is bound together
 * with ConnectionParams, optionally with an enabled flag and a PreferenceStore, and the interface
 * exposes the socket, its parameters and an open check.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

@Deprecated
public interface SocketConnection extends BaseConnection, NetworkConnection {
    public void bindSocket(Socket socket, ConnectionParams params) throws IOException;

    public void bindSocketWithParams(Socket socket, ConnectionParams params, boolean enabled, PreferenceStore store) throws IOException;

    public boolean isOpen();

    public Socket getSocket();

    public ConnectionParams getParams();

    public void setSocketOptions(boolean enabled, PreferenceStore store) throws IOException;
}
