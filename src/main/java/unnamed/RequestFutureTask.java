package unnamed;

import java.util.concurrent.FutureTask;

/**
 * The handle HttpClient returns for a queued request: a future of the handler's result.
 * Cancelling it also marks the request task cancelled.
 */
public class RequestFutureTask<T> extends FutureTask<T> {

    public final HttpUriRequest request;
    public final RequestTask<T> callable;

    public RequestFutureTask(HttpUriRequest request, RequestTask<T> callable) {
        super(callable);
        this.request = request;
        this.callable = callable;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        callable.cancel();
        return super.cancel(mayInterruptIfRunning);
    }

    @Override
    public String toString() {
        return request.getRequestLine();
    }
}
