package unnamed;

import android.app.Dialog;
import android.content.Context;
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

        void onConfirm(@NonNullParam String input);
    }

    private InputListener inputListener;

    public InvitationCodeDialog(Context context, int type) {
        super(context, R.style.FeedDialog);
        setContentView(R.layout.feed_dialog_invitation_code);
        TextView title = findViewById(R.id.feed_dialog_title);
        title.setText(type == 1 ? R.string.feed_invitation_title_join : R.string.feed_invitation_title);
        EditText input = findViewById(R.id.feed_invitation_input);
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
}
