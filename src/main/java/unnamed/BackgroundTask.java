package unnamed;

/**
 * Runs work off the main thread. A {@link Task} is a Runnable whose body ({@link Task#rundo()})
 * runs guarded: an exception it throws is logged instead of killing the thread or the app.
 */
public class BackgroundTask {
    public static final String TAG = "BackgroundTask";

    /** Runs the runnable once on the app's background pool. */
    public static void execute(Runnable runnable) {
        ThreadPoolManager.getInstance().scheduleDirect(runnable);
    }

    public interface Task extends Runnable {
        void rundo();

        @Override
        default void run() {
            try {
                rundo();
            } catch (Throwable t) {
                Logger2.error(TAG, "task failed", t);
            }
        }
    }

    /** A guarded task (another name for {@link Task}). */
    public interface Job extends Task {
    }

    /** A guarded task (another name for {@link Task}). */
    public interface SafeRunnable extends Task {
    }

    /** A guarded task for named subclasses. */
    public abstract static class RunnableTask implements Task {
    }
}
