/*
 * One process-wide instance wraps the io scheduler. The five static getters all return that
 * instance, and the eight handle getters each call createWorker, so every call yields a new
 * TaskHandle over a new io worker. Each caller owns the handle it gets; disposing it disposes only
 * that handle's worker and leaves other handles running.
 */
package unnamed;

/**
 * The app's background thread pool as a {@link TaskScheduler} over {@link Scheduler#io()}. Each
 * task-handle getter hands out a new handle (worker) on the pool.
 */
public class ThreadPoolManager extends TaskScheduler {
    /**
     * Created eagerly when the class loads, so every getter returns the same object without any
     * locking.
     */
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private ThreadPoolManager() {
        // Every handle made later wraps a worker taken from this io scheduler.
        super(Scheduler.io());
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public static ThreadPoolManager get() {
        return INSTANCE;
    }

    public static ThreadPoolManager getScheduler() {
        return INSTANCE;
    }

    public static ThreadPoolManager getIoScheduler() {
        return INSTANCE;
    }

    public static ThreadPoolManager ioScheduler() {
        return INSTANCE;
    }

    public TaskHandle newTask() {
        return createWorker();
    }

    public TaskHandle newTaskHandle() {
        return createWorker();
    }

    public TaskHandle createTask() {
        return createWorker();
    }

    public TaskHandle createTaskHandle() {
        return createWorker();
    }

    public TaskHandle createHandle() {
        return createWorker();
    }

    public TaskHandle obtainTaskHandle() {
        return createWorker();
    }

    public TaskHandle acquireTask() {
        return createWorker();
    }

    /**
     * Despite its name, this takes no task and schedules nothing; like the other handle getters,
     * it only returns a new handle.
     */
    public TaskHandle schedule() {
        return createWorker();
    }
}
