package unnamed;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

/**
 * Asks for the permission to read the phone's pictures (the album the story flow offers as
 * wallpapers). The listener hears onEnd when it is granted (at once if it already was) and onStart
 * when the user refuses it.
 */
public class PermissionRequester {
    public static final int REQUEST_CODE = 401;
    public static final int SETTINGS_REQUEST_CODE = 402;

    public static String[] albumPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public static void request(Activity activity, LifecycleListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        String[] permissions = albumPermissions();
        if (PermissionManager.getInstance().hasPermissions(activity, permissions)) {
            listener.onEnd();
            return;
        }
        PermissionManager.getInstance().requestPermissions(activity, permissions, REQUEST_CODE,
                SETTINGS_REQUEST_CODE, false, "", "", (asked, granted, denied) -> {
                    if (denied.isEmpty()) {
                        listener.onEnd();
                    } else {
                        listener.onStart();
                    }
                });
    }
}
