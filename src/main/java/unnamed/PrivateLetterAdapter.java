/*
 * Feeds a RecyclerView through LoadMoreAdapter: an optional loading row counted as a header, then
 * one row per letter of the caller's list. Each letter's view type comes from comparing its sender
 * with the signed-in user's id, and that type sets the row's layout direction when its holder is
 * created. The list is held by reference, so callers change it and then notify.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.PrivateLetterMsgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.detail.PrivateLetterDetailView;
import com.hk.ugc.R;

import java.util.List;

/**
 * Letters of a private conversation, oldest first. The user's own letters are drawn mirrored (at
 * the end side); while older letters load, a loading row sits at the top.
 */
public class PrivateLetterAdapter extends LoadMoreAdapter {

    /**
     * Two view types keep the layout direction, which is set only at creation, right after
     * recycling: a received row is never rebound as a sent one.
     */
    public static final int TYPE_RECEIVED = 101;
    public static final int TYPE_SENT = 102;

    public final Base92Activity activity;
    public final PrivateLetterDetailView detailView;
    public final List<PrivateLetterMsgBean> messages;
    public boolean loadingHeader;

    public PrivateLetterAdapter(Base92Activity activity, PrivateLetterDetailView detailView, List<PrivateLetterMsgBean> messages) {
        this.activity = activity;
        this.detailView = detailView;
        this.messages = messages;
    }

    public void showLoadingHeader() {
        // The guard keeps the header count and the notifications in step; a second call would
        // otherwise report an insert when no row was added.
        if (!loadingHeader) {
            loadingHeader = true;
            notifyItemInserted(0);
        }
    }

    public void hideLoadingHeader() {
        if (loadingHeader) {
            loadingHeader = false;
            notifyItemRemoved(0);
        }
    }

    @Override
    public int getHeaderCount() {
        return loadingHeader ? 1 : 0;
    }

    /** The loading row shown above the letters while older ones load. */
    @Override
    public FooterHolder onCreateEmptyViewHolder(ViewGroup parent, int viewType) {
        return new FooterHolder(LayoutInflater.from(activity).inflate(R.layout.feed_item_loading_header, parent, false));
    }

    @Override
    public int getContentItemCount() {
        return messages.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        PrivateLetterMsgBean message = messages.get(position);
        // TextUtils.equals treats two nulls as equal, so a letter with no sender counts as sent
        // when the uid is also null.
        return TextUtils.equals(message.fromUser, UserInfo.getInstance().uid) ? TYPE_SENT : TYPE_RECEIVED;
    }

    @Override
    public FooterHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.feed_item_private_letter, parent, false);
        view.setLayoutDirection(viewType == TYPE_SENT ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        return new LetterHolder(view);
    }

    public class LetterHolder extends FooterHolder {
        public final ImageView avatarView;
        public final TextView contentView;

        public LetterHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.feed_letter_avatar);
            contentView = itemView.findViewById(R.id.feed_letter_content);
        }

        @Override
        public void bind(int position) {
            // The position given here counts the loading row, so one is subtracted while it shows:
            // with the header shown, position 1 binds messages[0].
            PrivateLetterMsgBean message = messages.get(position - (loadingHeader ? 1 : 0));
            contentView.setText(message.content);
            if (TextUtils.isEmpty(message.userUrl)) {
                // Clearing cancels any load still pending for this recycled view, so a letter
                // without an avatar URL does not show the previous row's picture.
                Glide.with(activity).clear(avatarView);
                avatarView.setImageDrawable(null);
            } else {
                Glide.with(activity).load(message.userUrl).into(avatarView);
            }
        }
    }
}
