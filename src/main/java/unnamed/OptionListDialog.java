/*
 * Builds the dialog's whole view in the constructor. It adds a vertical white column with one row
 * per option, in list order, then a cancel row last. Every row comes from createRow. The window is
 * then pinned to the bottom of the screen at full width.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk.ugc.R;

import java.util.List;

/**
 * A list of actions shown at the bottom of the screen, with a cancel row; a tap on an action hands
 * its text to the listener and closes the dialog.
 */
public class OptionListDialog extends Dialog {
    public final List<String> options;
    public final OnOptionClickListener listener;

    public OptionListDialog(Activity activity, List<String> options, OnOptionClickListener listener) {
        super(activity, R.style.MyDialog);
        this.options = options;
        this.listener = listener;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundResource(android.R.color.white);
        for (String option : options) {
            // Dismisses before notifying, so the listener runs with the dialog already closing. A
            // null listener makes a tap just close the dialog.
            content.addView(createRow(activity, option, () -> {
                dismiss();
                if (this.listener != null) {
                    this.listener.onOptionClick(option);
                }
            }));
        }
        // The cancel row only dismisses and never reaches the listener.
        content.addView(createRow(activity, MultiLangManager.getString("cancel", R.string.cancel), this::dismiss));
        setContentView(content);
        Window window = getWindow();
        // getWindow can be null, in which case the dialog keeps the theme's default placement.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Each row is centered 16sp text with a minimum height of DimenUtil.dp(activity, 52); a tap
     * runs onClick.
     */
    private static TextView createRow(Activity activity, String text, Runnable onClick) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setMinHeight(DimenUtil.dp(activity, 52));
        row.setOnClickListener(v -> onClick.run());
        return row;
    }

    public interface OnOptionClickListener {
        void onOptionClick(String option);
    }
}
