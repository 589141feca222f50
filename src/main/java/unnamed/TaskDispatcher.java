package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the upload tasks of posts one after another on a background thread, in the order they
 * were handed in.
 */
public class TaskDispatcher {
    public static volatile TaskDispatcher instance;

    public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "upload-tasks"));

    public static TaskDispatcher getInstance() {
        if (instance == null) {
            synchronized (TaskDispatcher.class) {
                if (instance == null) {
                    instance = new TaskDispatcher();
                }
            }
        }
        return instance;
    }

    public void submit(UploadImgTask task) {
        executor.execute(task);
    }
}
