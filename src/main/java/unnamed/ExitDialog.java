/*
 * Builds the dialog in onCreate from layout dialog_group_style, filling title, message and both
 * buttons from the constructor's strings and hiding each view whose string is null or empty; the
 * buttons' click handlers then close it and notify the listener.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hk.ugc.R;

/**
 * Asks the user to confirm leaving: a title, a message and cancel/confirm buttons. Either button
 * closes the dialog before the listener hears of it; cancelable lets back and a tap outside close
 * it too, without the listener.
 */
public class ExitDialog extends BaseDialog {

    public interface Listener {
        void onCancelClick(View v);

        void onConfirmClick(View v);
    }

    public final String title;
    public final String content;
    public final String cancelText;
    public final String confirmText;
    public final boolean cancelable;
    public final Listener listener;

    public ExitDialog(Context context, String title, String content, String cancelText, String confirmText,
                      boolean cancelable, Listener listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.cancelable = cancelable;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One flag drives both: when false, neither back nor a touch outside closes the dialog, so
        // only the buttons do.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        setContentView(R.layout.dialog_group_style);
        fill(findViewById(R.id.title), title);
        fill(findViewById(R.id.content), content);
        TextView cancelView = findViewById(R.id.cancel);
        TextView confirmView = findViewById(R.id.sure);
        fill(cancelView, cancelText);
        fill(confirmView, confirmText);
        // dismiss runs first, so the dialog is already closing when the listener is called; with a
        // null listener a tap only closes it.
        cancelView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancelClick(v);
            }
        });
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirmClick(v);
            }
        });
        // Centres the dialog window on screen.
        getWindow().setGravity(Gravity.CENTER);
    }

    private static void fill(TextView view, String text) {
        // GONE rather than INVISIBLE, so an empty string frees the view's space; a hidden button
        // gets no taps, so its listener method is never called.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }
}
