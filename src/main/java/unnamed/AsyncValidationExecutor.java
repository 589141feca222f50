/*
 * Runs validation requests on a thread pool: setCloseListener submits each request to the
 * executor, close stops new submissions, and awaitTermination then waits for queued work to finish
 * or the timeout to pass. The executor is either passed in or built from an ExecutorConfig.
 */
package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *异步验证器
 *封装了一个线程池
 */
@Contract(threading = ThreadingBehavior.SAFE)
public class AsyncValidationExecutor implements ListenerCloseable {

    public final ExecutorService executor;

    public AsyncValidationExecutor(final ExecutorConfig config) {
        // Once the bounded ArrayBlockingQueue is full and maxPoolSize threads are busy,
        // ThreadPoolExecutor's default policy rejects further requests with
        // RejectedExecutionException.
        this(new ThreadPoolExecutor(
                config.getCorePoolSize(),
                config.getMaxPoolSize(),
                config.getKeepAliveSeconds(),
                TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(config.getQueueCapacity())
        ));
    }

    @Override
    public void setCloseListener(final ValidationRequest req) {
        Args.notNull(req, "AsynchronousValidationRequest");
        executor.execute(req);
    }

    public void awaitTermination(final long timeout, final TimeUnit unit) throws InterruptedException {
        executor.awaitTermination(timeout, unit);
    }

    @Override
    public void close() {
        executor.shutdown();
    }

    public AsyncValidationExecutor(final ExecutorService executor) {
        super();
        this.executor = executor;
    }

}
