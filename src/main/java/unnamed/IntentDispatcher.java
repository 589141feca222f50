package unnamed;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

/**
 * Starts a screen from an activity, optionally closing the activity.
 */
public class IntentDispatcher {

    public static void dispatch(FragmentActivity activity, Intent intent, boolean finishAfter) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.startActivity(intent);
        if (finishAfter) {
            activity.finish();
        }
    }
}
