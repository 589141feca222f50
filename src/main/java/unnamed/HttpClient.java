/*
 * Client that runs each HTTP request as a future task on a supplied executor and counts scheduled
 * requests in a shared tracker. close marks the client closed, so later sends throw, then stops
 * the executor and closes the engine if it is Closeable. The tracker is handed to every worker and
 * stays readable through getTracker.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

@Contract(threading = ThreadingBehavior.SAFE)
public class HttpClient implements Closeable {

    public final HttpEngine engine;

    public final RequestTracker tracker = new RequestTracker();
    public final AtomicBoolean closed = new AtomicBoolean(false);

    public final ExecutorService executor;

    /**
     * Create new client object.
     *
     * @param engine HTTP engine
     */
    public HttpClient(HttpEngine engine, ExecutorService executorService) {
        this.engine = engine;
        this.executor = executorService;
    }

    /**
     * send without callback
     */
    public <T> RequestFutureTask<T> send(HttpUriRequest request, KeyValueStore config, ResponseHandler<T> handler) {
        return sendWithCallback(request, config, handler, null);
    }

    /**
     * Send request task
     *
     * given callback can be {@code null}
     */
    public <T> RequestFutureTask<T> sendWithCallback(HttpUriRequest request, KeyValueStore config, ResponseHandler<T> handler, ResultCallback<T> callback) {
        if (closed.get()) throw new IllegalStateException("Close has been called on this httpclient instance.");
        // The scheduled count is raised before the task is built and queued, and the same tracker
        // goes to the worker.
        tracker.getScheduledConnections().incrementAndGet();
        RequestTask<T> worker = new RequestTask<T>(engine, request, config, handler, callback, tracker);
        // The future wraps the worker together with its request and is returned to the caller as
        // the handle for the result.
        RequestFutureTask<T> task = new RequestFutureTask<T>(request, worker);
        executor.execute(task);
        return task;
    }

    /**
     * Release resources associated with this client.
     */
    @Override
    public void close() throws IOException {
        closed.set(true);
        // shutdownNow interrupts running tasks and drops queued ones, so requests still waiting
        // may never run.
        executor.shutdownNow();
        if (engine instanceof Closeable) {
            ((Closeable) engine).close();
        }
    }

    public RequestTracker getTracker() {
        return tracker;
    }
}
