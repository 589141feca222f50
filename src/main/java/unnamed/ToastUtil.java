/*
 * Every named variant ends in show(context, text, duration), which alone checks its input and
 * calls Toast.makeText. The variants differ only in duration (short unless the name says long), in
 * using a dialog window's context, or in supplying the network error text themselves. Error and
 * warning variants look the same as plain messages.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.hk.ugc.R;

/**
 * Short text toasts. Every variant shows the text as a toast; empty text or a missing or finishing
 * activity shows nothing. The net-error variants show the localized network error text.
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text, int duration) {
        // A null context or null or empty text returns quietly, so callers can pass messages
        // without checking them first.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Only a finishing Activity is skipped; a non-activity context, such as the application,
        // always gets the toast.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showMessage(Context context, String text) {
        show(context, text);
    }

    public static void showError(Context context, String text) {
        show(context, text);
    }

    public static void showErrorToast(Context context, String text) {
        show(context, text);
    }

    public static void showWarningToast(Context context, String text) {
        show(context, text);
    }

    public static void showActivityToast(Activity activity, String text) {
        show(activity, text);
    }

    /**
     * Uses LENGTH_LONG; showLong and showLongToast behave the same.
     */
    public static void showLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /** Shows the text over a dialog's window; without the window the activity is used. */
    public static void showInWindow(Activity activity, Window window, String text) {
        // A null window falls back to the activity; if that is null too, show returns without a
        // toast.
        show(window != null ? window.getContext() : activity, text);
    }

    public static void showToastInWindow(Activity activity, Window window, String text) {
        showInWindow(activity, window, text);
    }

    public static void showNetError(Context context) {
        // MultiLangManager turns the key and resource id into the text shown.
        show(context, MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
    }

    public static void showNetErrorToast(Context context) {
        showNetError(context);
    }
}
