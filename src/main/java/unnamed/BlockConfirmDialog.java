package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hk.ugc.R;

/**
 * Asks before blocking or unblocking a user. blockStatus is the user's current state: 1 means
 * blocked, so the dialog offers to unblock; any other value offers to block. Confirm passes
 * blockStatus on to the listener.
 */
public class BlockConfirmDialog extends Dialog {

    public interface BlockConfirmListener {
        void onCancel();

        void onConfirm(int type);
    }

    public BlockConfirmDialog(Context context, String userName, int blockStatus, BlockConfirmListener listener) {
        super(context, R.style.FeedDialog);
        setContentView(R.layout.feed_dialog_confirm);
        String name = userName == null ? "" : userName;
        boolean blocked = blockStatus == 1;
        TextView title = findViewById(R.id.feed_dialog_title);
        title.setText(context.getString(blocked ? R.string.feed_unblock_title : R.string.feed_block_title, name));
        TextView content = findViewById(R.id.feed_dialog_content);
        content.setText(blocked ? R.string.feed_unblock_content : R.string.feed_block_content);
        content.setVisibility(View.VISIBLE);
        TextView confirm = findViewById(R.id.tv_confirm);
        confirm.setText(blocked ? R.string.feed_unblock : R.string.feed_block);
        confirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm(blockStatus);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
    }
}
