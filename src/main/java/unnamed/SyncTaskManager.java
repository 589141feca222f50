package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background work that brings the user's own wallpapers to the server: failed steps wait
 * here as retry tasks until the next flush, which runs them and then uploads whatever is still
 * pending, one after another on one thread.
 */
public class SyncTaskManager {

    public static final String TAG = "SyncTaskManager";

    private static final SyncTaskManager INSTANCE = new SyncTaskManager();

    private final ConcurrentLinkedQueue<Runnable> retries = new ConcurrentLinkedQueue<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "wallpaper-sync"));

    public static SyncTaskManager getInstance() {
        return INSTANCE;
    }

    /** Keeps a failed step for the next flush. */
    public void addRetry(Runnable task) {
        retries.add(task);
    }

    public int getRetryCount() {
        return retries.size();
    }

    public void flush() {
        executor.execute(() -> {
            Runnable task;
            while ((task = retries.poll()) != null) {
                try {
                    task.run();
                } catch (Exception e) {
                    Logger2.error(TAG, "retry failed", e);
                }
            }
            UploadRecordManager.getInstance().uploadPending();
        });
    }
}
