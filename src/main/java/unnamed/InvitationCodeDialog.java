package unnamed;

import androidx.annotation.NonNull;
import android.app.Dialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hk.ugc.R;

/**
 * Asks for an album invitation code. Type 1 is joining an album by its code. Confirm with an empty
 * field keeps the dialog open and asks for a code; otherwise the trimmed code goes to the listener
 * and the dialog closes.
 */
public class InvitationCodeDialog extends Dialog {

    public interface InputListener {
        void onCancel();

        void onConfirm(@NonNull String input);
    }

    private InputListener inputListener;
    private final EditText input;

    public InvitationCodeDialog(Context context, int type) {
        super(context, R.style.FeedDialog);
        setContentView(R.layout.feed_dialog_invitation_code);
        TextView title = findViewById(R.id.feed_dialog_title);
        title.setText(type == 1 ? R.string.feed_invitation_title_join : R.string.feed_invitation_title);
        input = findViewById(R.id.feed_invitation_input);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String code = input.getText().toString().trim();
            if (code.isEmpty()) {
                Toast.makeText(getContext(), R.string.feed_invitation_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            dismiss();
            if (inputListener != null) {
                inputListener.onConfirm(code);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (inputListener != null) {
                inputListener.onCancel();
            }
        });
    }

    public void setInputListener(InputListener listener) {
        this.inputListener = listener;
    }

    /** The page under the dialog went to the background: the keyboard is put away. */
    public void onPause() {
        CommonUtil.hideSoftInput(input);
    }

    /** The page is back: the code field gets the focus and the keyboard again. */
    public void onResume() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
