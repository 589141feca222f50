package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Work that needs a usable activity (dialogs, fragment changes): whether the activity is still
 * alive, and running a task once the activity is in the foreground.
 */
public class ActivityUtils {

    /** True while the activity is neither finishing nor destroyed. */
    public static boolean isActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Runs the task now when the activity is resumed, otherwise the next time it resumes. A task
     * waiting for an activity that is destroyed first never runs.
     */
    public static void runWhenActive(Activity activity, Runnable task) {
        if (!(activity instanceof LifecycleOwner)) {
            if (isActive(activity)) {
                activity.runOnUiThread(task);
            }
            return;
        }
        Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            task.run();
            return;
        }
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                lifecycle.removeObserver(this);
                task.run();
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                lifecycle.removeObserver(this);
            }
        });
    }
}
