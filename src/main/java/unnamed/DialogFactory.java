package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows a dialog made of a given content view.
 */
public class DialogFactory {

    /**
     * Shows the view as a full-width dialog at the given gravity (Gravity.CENTER, BOTTOM, ...).
     */
    public static AlertDialog createDialog(Context context, View view, int gravity) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(view);
            window.setGravity(gravity);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * Shows the view as a dialog, telling the listeners when it shows and when it is dismissed.
     */
    public static AlertDialog createDialog(Context context, View view, DialogInterface.OnShowListener onShow,
                                           DialogInterface.OnDismissListener onDismiss) {
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.setOnShowListener(onShow);
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
        return dialog;
    }
}
