package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SubscribeAlbumDetailBean;
import com.hk.ugc.R;

import java.util.List;

/** The comments shown on a subscribed album's page: avatar, name and text of each. */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {

    public final Context context;
    public List<SubscribeAlbumDetailBean.Comment> items;

    public CommentAdapter(Context context, List<SubscribeAlbumDetailBean.Comment> items) {
        this.context = context;
        this.items = items;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<SubscribeAlbumDetailBean.Comment> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.feed_item_album_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        SubscribeAlbumDetailBean.Comment comment = items.get(position);
        holder.nameView.setText(comment.userName);
        holder.contentView.setText(comment.content);
        if (TextUtils.isEmpty(comment.userUrl)) {
            holder.avatarView.setImageDrawable(null);
        } else {
            Glide.with(context).load(comment.userUrl).into(holder.avatarView);
        }
    }

    public static class CommentHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarView;
        public final TextView nameView;
        public final TextView contentView;

        public CommentHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.feed_comment_avatar);
            nameView = itemView.findViewById(R.id.feed_comment_name);
            contentView = itemView.findViewById(R.id.feed_comment_content);
        }
    }
}
