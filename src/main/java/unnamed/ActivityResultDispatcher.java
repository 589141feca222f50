package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Receives every activity and permission result of the app's activities and hands it to the
 * permission requests waiting for it.
 */
public class ActivityResultDispatcher {
    private static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();

    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PermissionManager.getInstance().onActivityResult(activity, requestCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
