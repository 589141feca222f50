/*
 * Tracks open activities as weak references in one list ordered oldest to newest, so the registry
 * never keeps an activity alive. add appends only activities not yet listed, setCurrentActivity
 * moves an entry to the end, and getTopActivity scans from the end for the first live one. The
 * finish methods work on a snapshot taken under the lock, which also prunes cleared references,
 * and call finish outside it. Finishing does not remove entries; that waits for remove. Several
 * methods are other names that delegate to add, remove, getTopActivity or finishToMain.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's open activities, oldest first. Activities are added when created or resumed and
 * removed when destroyed; the last one is the top (current) activity. The "main" activity is the
 * launcher activity of the app's manifest.
 */
public class ActivityRegistry {
    private static final ActivityRegistry INSTANCE = new ActivityRegistry();

    /**
     * Every method that touches this list is synchronized, and the unsynchronized indexOf is only
     * called from those methods.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Activity activity) {
        // Because indexOf compares by identity, the same instance is never listed twice, and a
        // repeated add leaves its position unchanged, unlike setCurrentActivity.
        if (activity != null && indexOf(activity) < 0) {
            activities.add(new WeakReference<>(activity));
        }
    }

    public void addActivity(Activity activity) {
        add(activity);
    }

    /** Makes the activity the top one. */
    public synchronized void setCurrentActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Example: with [A, B, C], setCurrentActivity(A) removes A at index 0 and appends it,
        // giving [B, C, A], so A becomes the top.
        int index = indexOf(activity);
        if (index >= 0) {
            activities.remove(index);
        }
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void remove(Activity activity) {
        int index = indexOf(activity);
        if (index >= 0) {
            activities.remove(index);
        }
    }

    public void removeActivity(Activity activity) {
        remove(activity);
    }

    public synchronized Activity getTopActivity() {
        // Cleared references are skipped but not removed here; only snapshot prunes them.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    /** Finishes every open activity of the class. */
    public void finishActivity(Class<? extends Activity> clazz) {
        // The class must match exactly, so an instance of a subclass of clazz is not finished.
        for (Activity activity : snapshot()) {
            if (activity.getClass() == clazz) {
                activity.finish();
            }
        }
    }

    /** Finishes every open activity except the main (launcher) one. */
    public void finishToMain() {
        for (Activity activity : snapshot()) {
            if (!isMainActivity(activity)) {
                activity.finish();
            }
        }
    }

    public void finishOthers() {
        finishToMain();
    }

    public void closeAll() {
        finishToMain();
    }

    public void clearStack() {
        finishToMain();
    }

    public void finishAllActivities() {
        for (Activity activity : snapshot()) {
            activity.finish();
        }
    }

    private boolean isMainActivity(Activity activity) {
        // If the package has no launch intent, or the intent has no component, no activity counts
        // as main, and finishToMain then finishes every activity.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        ComponentName component = launch != null ? launch.getComponent() : null;
        return component != null && component.getClassName().equals(activity.getClass().getName());
    }

    /**
     * The returned copy lets callers iterate and call finish without holding the lock.
     */
    private synchronized List<Activity> snapshot() {
        List<Activity> list = new ArrayList<>();
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity activity = it.next().get();
            if (activity == null) {
                it.remove();
            } else {
                list.add(activity);
            }
        }
        return list;
    }

    /**
     * Returns the index of the entry holding this exact instance, or -1; a null argument matches
     * the first cleared reference.
     */
    private int indexOf(Activity activity) {
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).get() == activity) {
                return i;
            }
        }
        return -1;
    }
}
