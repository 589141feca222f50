/*
 * One Pending request is stored under two keys, its request code and its settings request code, so
 * the permission answer and the return from settings both find it. The map is read and written
 * only inside synchronized blocks. finish removes every key that points to a request before its
 * callback runs, so each request reports once: either from the permission answer or from the
 * settings return.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. A request remembers its callback under its request code; the activity hands
 * the answer back (through {@link ActivityResultDispatcher}) and the callback gets the granted and
 * the denied permissions. When some were denied and the caller asked for a tip, a dialog offers
 * the app's system settings page; coming back from there (the settings request code) reports the
 * permissions again as they are then.
 */
public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();

    /**
     * Maps a request code to its Pending. The same Pending object sits under both of its codes.
     */
    private final SparseArray<Pending> pending = new SparseArray<>();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Checks each permission in turn and stops at the first one not granted. An empty array gives
     * true.
     */
    public boolean hasPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when at least one of the permissions is not granted yet. */
    public boolean needsRequest(Activity activity, String[] permissions) {
        return !hasPermissions(activity, permissions);
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode, int settingsRequestCode,
                                   boolean showTip, String tip, String settingsText, Callback callback) {
        // Registered before the system request, so the answer can always find it. A later request
        // with the same code replaces this one under that key; if both codes are equal, there is
        // only one entry.
        Pending request = new Pending(permissions, settingsRequestCode, showTip, tip, settingsText, callback);
        synchronized (pending) {
            pending.put(requestCode, request);
            pending.put(settingsRequestCode, request);
        }
        activity.requestPermissions(permissions, requestCode);
    }

    public void requestMediaPermissions(Activity activity, String[] permissions, int requestCode, int settingsRequestCode,
                                        boolean showTip, String tip, String settingsText, Callback callback) {
        // Behaves the same as requestPermissions; nothing extra is done for media permissions.
        requestPermissions(activity, permissions, requestCode, settingsRequestCode, showTip, tip, settingsText, callback);
    }

    /** The answer to a permission request. */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Pending request;
        synchronized (pending) {
            request = pending.get(requestCode);
        }
        // Codes that were never registered, or were already finished, are ignored.
        if (request == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // A permission without a matching grant result counts as denied. For example, permissions
        // [A, B] with grantResults [GRANTED] give granted [A] and denied [B]. An empty answer
        // gives two empty lists, and the callback hears nothing denied.
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // When the tip is shown, the callback is not called yet and the request stays registered.
        // It ends later through onActivityResult under the settings code. If the activity is
        // finishing, no dialog is shown and the callback gets the denied list at once.
        if (!denied.isEmpty() && request.showTip && !activity.isFinishing()) {
            showSettingsTip(activity, request);
            return;
        }
        // Unregistered before the callback, so a callback that makes a new request with the same
        // codes does not have that request removed.
        finish(request);
        request.callback.onResult(permissions, granted, denied);
    }

    /** The user came back from the settings page opened by the tip. */
    public void onActivityResult(Activity activity, int requestCode) {
        Pending request;
        synchronized (pending) {
            request = pending.get(requestCode);
        }
        // A lookup under the plain request code finds the same Pending, so the code is compared
        // with settingsRequestCode to let only the settings return through.
        if (request == null || requestCode != request.settingsRequestCode) {
            return;
        }
        finish(request);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Reports the permission state as it is now, which may differ from the earlier answer if
        // the user changed it in settings.
        for (String permission : request.permissions) {
            (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permission);
        }
        request.callback.onResult(request.permissions, granted, denied);
    }

    private void showSettingsTip(Activity activity, Pending request) {
        // The dialog cannot be cancelled, so one of the buttons has to end it. The positive button
        // falls back to the system OK label when settingsText is empty. Cancel calls
        // onActivityResult directly, which reports the current state without leaving the app.
        new AlertDialog.Builder(activity)
                .setMessage(request.tip)
                .setPositiveButton(TextUtils.isEmpty(request.settingsText) ? activity.getString(android.R.string.ok) : request.settingsText,
                        (dialog, which) -> {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivityForResult(intent, request.settingsRequestCode);
                        })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onActivityResult(activity, request.settingsRequestCode))
                .setCancelable(false)
                .show();
    }

    private void finish(Pending request) {
        synchronized (pending) {
            // Compares by identity and walks backwards, because removeAt shifts the later indices.
            // This removes both keys of the request in a single pass.
            for (int i = pending.size() - 1; i >= 0; i--) {
                if (pending.valueAt(i) == request) {
                    pending.removeAt(i);
                }
            }
        }
    }

    public interface Callback {
        void onResult(String[] permissions, List<String> granted, List<String> denied);
    }

    private static final class Pending {
        final String[] permissions;
        final int settingsRequestCode;
        final boolean showTip;
        final String tip;
        final String settingsText;
        final Callback callback;

        Pending(String[] permissions, int settingsRequestCode, boolean showTip, String tip, String settingsText, Callback callback) {
            this.permissions = permissions;
            this.settingsRequestCode = settingsRequestCode;
            this.showTip = showTip;
            this.tip = tip;
            this.settingsText = settingsText;
            this.callback = callback;
        }
    }
}
