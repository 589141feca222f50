/*
 * Callable that runs one HTTP request through HttpEngine with a ResponseHandler and a
 * KeyValueStore, reports the result to an optional ResultCallback, and updates the shared
 * RequestTracker counters. Creation, start and end times are kept for callers, and -1 means a time
 * is not set yet.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/*
 * 自定义一个任务，内部逻辑就是调用 HttpEngine 执行请求。
 */
public class RequestTask<T> implements Callable<T> {

    /**
     * HTTP 底层请求客户端
     */
    public final HttpEngine request;

    /**
     * 响应处理器
     */
    public final ResponseHandler<T> task;

    /**
     * 实际发送的请求
     */
    public final HttpUriRequest requestDetails;

    /**
     * 请求回调
     */
    public final ResultCallback<T> callback;

    /**
     * 是否取消
     */
    public final AtomicBoolean cancelled = new AtomicBoolean(false);

    public final RequestTracker stats;

    /**
     * 创建时间
     */
    public final long createdAt = System.currentTimeMillis();

    public final KeyValueStore loader;

    /**
     * 开始时间
     */
    public long startTime = -1L;

    /**
     * 结束时间
     */
    public long endTime = -1L;

    public RequestTask(HttpEngine request,
                       HttpUriRequest requestDetails,
                       KeyValueStore loader,
                       ResponseHandler<T> task,
                       ResultCallback<T> callback,
                       RequestTracker stats) {
        this.request = request;
        this.task = task;
        this.requestDetails = requestDetails;
        this.loader = loader;
        this.callback = callback;
        this.stats = stats;
    }


    /**
     * 取消请求
     */
    public void cancel() {
        // 这里不能保证一定能取消成功
        cancelled.set(true);
        // Cancelling only sets a flag that call checks before it starts, so a request already
        // running continues; the callback gets onComplete right away.
        if (callback != null) {
            callback.onComplete();
        }
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * 获取创建时间
     */
    public long getCreatedTime() {
        return createdAt;
    }

    /**
     * 开始执行任务
     */
    @Override
    public T call() throws Exception {
        // A task cancelled before it starts fails with IllegalStateException and touches no
        // counters or callbacks.
        if (cancelled.get()) {
            throw new IllegalStateException("call has been cancelled for request " + requestDetails.getRequestLine());
        }
        T result = null;
        try {
            stats.getActiveConnections().incrementAndGet();
            startTime = System.currentTimeMillis();
            try {
                // The scheduled count drops before execute, so it is reduced even when execute
                // then fails.
                stats.getScheduledConnections().decrementAndGet();
                result = request.execute(requestDetails, task, loader);
                endTime = System.currentTimeMillis();
                stats.getSuccessfulConnections().increment(startTime);
            } catch (Exception e) {
                stats.getFailedConnections().increment(startTime);
                endTime = System.currentTimeMillis();
                if (callback != null) {
                    // The callback gets onError, and the exception is still rethrown to whoever
                    // runs the task.
                    callback.onError(e);
                }
                throw e;
            }
            // onSuccess runs outside the inner catch, so an exception it throws is not counted as
            // a failed connection.
            if (callback != null) {
                callback.onSuccess(result);
            }
        } finally {
            // These counters and the active-connection decrement run on every exit after the
            // start, whether it succeeded or failed.
            stats.getRequests().increment(startTime);
            stats.getTasks().increment(startTime);
            stats.getActiveConnections().decrementAndGet();
        }
        return result;
    }

    public long getStartTime() {
        return startTime;
    }
}
