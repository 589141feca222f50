package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hk.ugc.R;

/**
 * Asks before unfollowing a user: shows the user's avatar and name with cancel and confirm.
 * Either button closes the dialog and hands the clicked view to the listener, which unfollows
 * when the view is R.id.tv_confirm.
 */
public class UnfollowDialog extends Dialog {

    public UnfollowDialog(Context context, String userName, String userUrl, View.OnClickListener listener) {
        super(context, R.style.FeedDialog);
        setContentView(R.layout.feed_dialog_confirm);
        ImageView avatar = findViewById(R.id.feed_dialog_avatar);
        if (!TextUtils.isEmpty(userUrl)) {
            avatar.setVisibility(View.VISIBLE);
            Glide.with(context).load(userUrl).into(avatar);
        }
        TextView title = findViewById(R.id.feed_dialog_title);
        title.setText(context.getString(R.string.feed_unfollow_title, userName == null ? "" : userName));
        TextView confirm = findViewById(R.id.tv_confirm);
        confirm.setText(R.string.feed_unfollow);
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
