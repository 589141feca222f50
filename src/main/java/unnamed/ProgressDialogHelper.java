/*
 * Builds a non-cancelable alert dialog in a rotating style, with the message as its title, and
 * starts the progress animation inside it when shown. createDialog must run before showDialog, or
 * showDialog does nothing.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.oplus.anim.EffectiveAnimationView;
import com.oplus.sauaar.R;

public class ProgressDialogHelper extends BaseDialog {

    public AlertDialog dialog;

    public ProgressDialogHelper(Context context) {
        super(context);
    }

    @Override
    public void createDialog(int style, String msg) {
        dialog = new DialogBuilder(context, style, R.style.COUIAlertDialog_Rotating)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(msg)
                .setCancelable(false)
                .create();
        // Also stores the dialog in the inherited currentDialog field.
        currentDialog = dialog;
    }

    @Override
    public void showDialog() {
        if (dialog != null) {
            dialog.show();
            // The animation view is looked up after show(), once the dialog's views exist. A
            // layout without it is skipped.
            EffectiveAnimationView progress = dialog.findViewById(R.id.progress);
            if (progress != null) {
                progress.playAnimation();
            }
        }
    }

}
