package unnamed;

import java.net.Socket;
import java.util.Map;

/**
 * Handles a request with the given parameters that was received on the given socket.
 */
public interface RequestHandler {
    /**
     * Receives the params of a request and the socket it arrived on, and returns a String.
     */
    String handle(Map<String, RequestParam> params, Socket socket);
}
