package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hk.ugc.R;

/**
 * Asks before a post is deleted. Either button closes the dialog and hands the clicked view to the
 * listener, which deletes when the view is R.id.tv_confirm.
 */
public class DeleteDialog extends Dialog {

    public DeleteDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.FeedDialog);
        setContentView(R.layout.feed_dialog_confirm);
        TextView title = findViewById(R.id.feed_dialog_title);
        title.setText(R.string.feed_delete_title);
        TextView content = findViewById(R.id.feed_dialog_content);
        content.setText(R.string.feed_delete_content);
        content.setVisibility(View.VISIBLE);
        TextView confirm = findViewById(R.id.tv_confirm);
        confirm.setText(R.string.feed_delete);
        View.OnClickListener click = v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        };
        confirm.setOnClickListener(click);
        findViewById(R.id.tv_cancel).setOnClickListener(click);
    }
}
