package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hk.ugc.R;

/**
 * Tells the user the result of a block request: type 1 means the user is now blocked, any other
 * value that the user is unblocked. One button closes it.
 */
public class BlockTipDialog extends Dialog {

    public BlockTipDialog(Context context, int type, String userName) {
        super(context, R.style.FeedDialog);
        setContentView(R.layout.feed_dialog_confirm);
        TextView title = findViewById(R.id.feed_dialog_title);
        title.setText(context.getString(type == 1 ? R.string.feed_block_tip_blocked : R.string.feed_block_tip_unblocked,
                userName == null ? "" : userName));
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        findViewById(R.id.feed_dialog_button_divider).setVisibility(View.GONE);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }
}
