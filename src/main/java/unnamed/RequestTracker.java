package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the requests of an HttpClient: how many wait, how many run, and how many ended well or
 * badly, with the time they took.
 */
public class RequestTracker {
    public final AtomicLong activeConnections = new AtomicLong();
    public final AtomicLong scheduledConnections = new AtomicLong();
    public final DurationCounter successfulConnections = new DurationCounter();
    public final DurationCounter failedConnections = new DurationCounter();
    public final DurationCounter requests = new DurationCounter();
    public final DurationCounter tasks = new DurationCounter();

    public AtomicLong getActiveConnections() {
        return activeConnections;
    }

    public AtomicLong getScheduledConnections() {
        return scheduledConnections;
    }

    public DurationCounter getSuccessfulConnections() {
        return successfulConnections;
    }

    public DurationCounter getFailedConnections() {
        return failedConnections;
    }

    public DurationCounter getRequests() {
        return requests;
    }

    public DurationCounter getTasks() {
        return tasks;
    }

    /**
     * Counts events and adds up how long each took.
     */
    public static class DurationCounter {
        public final AtomicLong count = new AtomicLong();
        public final AtomicLong cumulativeDuration = new AtomicLong();

        /**
         * Counts one event that started at startTime (epoch millis) and ends now.
         */
        public void increment(long startTime) {
            count.incrementAndGet();
            cumulativeDuration.addAndGet(System.currentTimeMillis() - startTime);
        }
    }
}
