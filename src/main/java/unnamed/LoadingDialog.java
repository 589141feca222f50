package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hk.ugc.R;

/**
 * Small modal dialog with a spinner and an optional message, shown while a request runs.
 * It cannot be dismissed by touching outside; the owner dismisses it when the request ends.
 */
public class LoadingDialog extends Dialog {

    /** Factory used by callers that keep the dialog in a field and create it lazily. */
    public static final Companion Companion = new Companion();

    private final TextView messageView;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, String message) {
        super(context, R.style.FeedDialog);
        setContentView(R.layout.feed_dialog_loading);
        setCanceledOnTouchOutside(false);
        messageView = findViewById(R.id.feed_loading_message);
        if (message != null) {
            setMessage(message);
        }
    }

    /** An empty message hides the text line and leaves the spinner alone. */
    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public static final class Companion {
        private Companion() {
        }

        public LoadingDialog create(Context context) {
            return new LoadingDialog(context);
        }
    }
}
