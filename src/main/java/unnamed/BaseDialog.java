package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs. A subclass either is the dialog itself (the default) or builds
 * another dialog in {@link #createDialog} and keeps it in {@link #currentDialog};
 * {@link #showDialog()} shows whichever it is.
 */
public class BaseDialog extends Dialog {
    public final Context context;
    /** The dialog {@link #showDialog()} shows: this one unless a subclass built another. */
    public Dialog currentDialog = this;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /** Prepares the dialog with a message; this dialog shows it as its title. */
    public void createDialog(int style, String msg) {
        setTitle(msg);
    }

    public void showDialog() {
        if (currentDialog != null) {
            currentDialog.show();
        }
    }
}
