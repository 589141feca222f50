/*
 * Keeps the option texts in the fragment arguments and builds the sheet from them in
 * onCreateDialog. So the options survive a recreation by the system, which uses the no-argument
 * constructor. The listener is a plain field and is not kept. After a recreation, taps close the
 * sheet but notify no one until setOptionListener is called again. Rows come from createRow, with
 * one per option and a cancel row last.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A bottom sheet offering a few options by their text, with a cancel row; the picked option's text
 * goes to the listener and the sheet closes.
 */
public class OptionPickerDialog extends DialogFragment {
    public static final String KEY_OPTIONS = "options";

    public OptionListener listener;

    /** Made again by the system after a configuration change; the options come from the arguments. */
    public OptionPickerDialog() {
    }

    /**
     * The varargs are copied into an ArrayList, because the Bundle stores string lists only as
     * ArrayList.
     */
    public OptionPickerDialog(String... options) {
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_OPTIONS, new ArrayList<>(Arrays.asList(options)));
        setArguments(args);
    }

    public void setOptionListener(OptionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.MyDialog);
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundResource(android.R.color.white);
        // Without arguments, as after the bare constructor, options is null and the sheet shows
        // only the cancel row.
        ArrayList<String> options = getArguments() == null ? null : getArguments().getStringArrayList(KEY_OPTIONS);
        if (options != null) {
            for (String option : options) {
                // Unlike OptionListDialog, the listener runs before the dismiss.
                content.addView(createRow(option, () -> {
                    if (listener != null) {
                        listener.onOptionSelected(option);
                    }
                    // dismissAllowingStateLoss closes the sheet even after the host's state was
                    // saved, where a plain dismiss would throw.
                    dismissAllowingStateLoss();
                }));
            }
        }
        content.addView(createRow(MultiLangManager.getString("cancel", R.string.cancel), this::dismissAllowingStateLoss));
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * Uses requireContext, so it works only while the fragment is attached, as it is during
     * onCreateDialog.
     */
    private TextView createRow(String text, Runnable onClick) {
        TextView row = new TextView(requireContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setMinHeight(DimenUtil.dp(requireContext(), 52));
        row.setOnClickListener(v -> onClick.run());
        return row;
    }

    public interface OptionListener {
        void onOptionSelected(String option);
    }
}
