/*
 * Builds AppCompat alert dialogs whose window placement and animation are chosen on the builder.
 * The chaining setters only record title, message, buttons, gravity and animation. create() then
 * adds the rotating layout when the style asks for it, builds the dialog and applies the window
 * settings. Gravity or animations set after create() do not reach a dialog already built.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.hk.ugc.R;

/**
 * The UI kit's alert dialog builder: an AppCompat alert dialog whose window can be placed (gravity)
 * and animated. Built with the rotating dialog style it shows a spinning busy indicator
 * (R.id.progress) under its title.
 */
public class DialogBuilder extends AlertDialog.Builder {
    /**
     * Compared with R.style.COUIAlertDialog_Rotating in create(); the two-argument constructor
     * passes 0, so its dialogs never get the rotating layout.
     */
    public final int dialogStyle;
    public int gravity = Gravity.CENTER;
    public int windowAnimations;

    public DialogBuilder(Context context, int themeResId) {
        this(context, themeResId, 0);
    }

    public DialogBuilder(Context context, int themeResId, int dialogStyle) {
        super(context, themeResId);
        this.dialogStyle = dialogStyle;
    }

    /**
     * Overridden only to narrow the return type, so a chain that starts here can still reach
     * setGravity and setWindowAnimations.
     */
    @Override
    public DialogBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public DialogBuilder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    public DialogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogBuilder setWindowAnimations(int windowAnimations) {
        this.windowAnimations = windowAnimations;
        return this;
    }

    @Override
    public AlertDialog create() {
        // The view has to be set before super.create(), which builds the dialog from what the
        // builder holds at that moment.
        if (dialogStyle == R.style.COUIAlertDialog_Rotating) {
            setView(R.layout.libb_dialog_rotating);
        }
        AlertDialog dialog = super.create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            // Only a bottom dialog is stretched to the full width; other gravities keep the size
            // the theme gives.
            if (gravity == Gravity.BOTTOM) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            // 0 means no animation was chosen, and the theme's window animations stay.
            if (windowAnimations != 0) {
                window.setWindowAnimations(windowAnimations);
            }
        }
        return dialog;
    }
}
