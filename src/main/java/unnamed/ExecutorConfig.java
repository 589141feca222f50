/*
 * Carries four settings for a thread pool: core and maximum thread counts, how many seconds idle
 * threads stay alive, and the queue capacity. They are stored exactly as passed and, being final,
 * never change afterwards.
 */
package unnamed;

/**
 * Thread pool sizes for {@link AsyncValidationExecutor}.
 */
public class ExecutorConfig {
    public final int corePoolSize;
    public final int maxPoolSize;
    public final long keepAliveSeconds;
    public final int queueCapacity;

    public ExecutorConfig(int corePoolSize, int maxPoolSize, long keepAliveSeconds, int queueCapacity) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAliveSeconds = keepAliveSeconds;
        this.queueCapacity = queueCapacity;
    }

    public int getCorePoolSize() {
        return corePoolSize;
    }

    public int getMaxPoolSize() {
        return maxPoolSize;
    }

    public long getKeepAliveSeconds() {
        return keepAliveSeconds;
    }

    public int getQueueCapacity() {
        return queueCapacity;
    }
}
