/*
 * Request handler that runs its request task on the calling thread rather than handing it off. Its
 * constructors pass false as the first base argument unless one is given, and use ports 80 and 443
 * when none are supplied.
 */
package unnamed;

import android.content.Context;

public class PortRequestHandler extends BaseRequestHandler {

    public PortRequestHandler(int port, int securePort) {
        super(false, port, securePort);
    }

    /**
     * Only the plain port is given here; 443 is used for the secure one.
     */
    public PortRequestHandler(int port) {
        super(false, port, 443);
    }

    public PortRequestHandler() {
        super(false, 80, 443);
    }

    public PortRequestHandler(Config config) {
        super(config);
    }

    public PortRequestHandler(boolean secure, int port, int securePort) {
        super(secure, port, securePort);
    }

    @Override
    public HandlerResult handleRequest(final Connection connection, final KeyValueStore keyValue, final HttpUriRequest request,
                                       final String contentType, final Response response, final Context context) {
        if (null != contentType) {
            request.addHeader("Content-Type", contentType);
        }

        // Set before createTask runs, so the task is built around a response already in
        // synchronous mode.
        response.setUseSynchronousMode(true);
        final Runnable task = createTask(connection, keyValue, request, contentType, response, context);
        // run() is called inline, so handleRequest returns only after the task has finished.
        task.run();
        // The work is already done when this line is reached, so the result is built with null.
        return new HandlerResult(null);
    }
}
