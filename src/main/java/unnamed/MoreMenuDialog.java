/*
 * A bottom-anchored, full-width dialog whose block label is chosen from blockStatus once, at
 * construction. Its block and report rows call a listener that is given later through
 * setClickListener, and its cancel row dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hk.ugc.R;

/**
 * Bottom menu of a private-letter conversation: block (or unblock when blockStatus is 1), report
 * and cancel. Block and report go to the listener, which closes the menu itself; cancel closes it.
 */
public class MoreMenuDialog extends Dialog {

    public interface MoreMenuListener {
        void onBlockClick();

        void onReportClick();
    }

    private MoreMenuListener clickListener;

    public MoreMenuDialog(Context context, int blockStatus) {
        super(context, R.style.FeedBottomDialog);
        // setContentView comes first, so the findViewById calls below find the rows.
        setContentView(R.layout.feed_dialog_more_menu);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        TextView block = findViewById(R.id.feed_menu_block);
        // Only 1 gives the unblock label; 0 or any other value shows block.
        block.setText(blockStatus == 1 ? R.string.feed_unblock : R.string.feed_block);
        block.setOnClickListener(v -> {
            // With no listener set, block and report clicks do nothing and the menu stays open.
            if (clickListener != null) {
                clickListener.onBlockClick();
            }
        });
        findViewById(R.id.feed_menu_report).setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onReportClick();
            }
        });
        findViewById(R.id.feed_menu_cancel).setOnClickListener(v -> dismiss());
    }

    public void setClickListener(MoreMenuListener listener) {
        this.clickListener = listener;
    }
}
