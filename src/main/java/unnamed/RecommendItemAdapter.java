/*
 * Shows recommended people as avatar and name cards, reading them from a list that the caller owns
 * and may refill. Binding stores the person on the holder. The holder's single click listener then
 * opens that person's profile, skipping rapid repeat taps.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SearchResultBean;
import com.hk.ugc.R;

import java.util.List;

/** Row of people the user may be interested in; a tap opens the person's profile. */
public class RecommendItemAdapter extends RecyclerView.Adapter<RecommendItemAdapter.CardHolder> {

    public final Base92Activity activity;
    public final List<SearchResultBean> items;

    public RecommendItemAdapter(Base92Activity activity, List<SearchResultBean> items) {
        this.activity = activity;
        // The list is kept as passed, not copied; the owner refills it in place and then notifies
        // this adapter.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(activity).inflate(R.layout.feed_item_recommend_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        SearchResultBean person = items.get(position);
        // Stored so the click listener, which is set once per holder, opens the person currently
        // shown.
        holder.person = person;
        holder.nameView.setText(person.userName);
        if (TextUtils.isEmpty(person.userUrl)) {
            // Without a url the old drawable is cleared, so a recycled card does not show another
            // person's avatar.
            holder.avatarView.setImageDrawable(null);
        } else {
            Glide.with(activity).load(person.userUrl).into(holder.avatarView);
        }
    }

    /**
     * An inner class, because the click handler needs the adapter's activity.
     */
    public class CardHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarView;
        public final TextView nameView;
        public SearchResultBean person;

        public CardHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.feed_card_avatar);
            nameView = itemView.findViewById(R.id.feed_card_name);
            itemView.setOnClickListener(v -> {
                // person is null until the first bind, and isDoubleClick filters repeated taps, so
                // only one profile screen opens.
                if (person != null && !CommonUtil.isDoubleClick(v)) {
                    PersonalCenterActivity.start(activity, person.userId);
                }
            });
        }
    }
}
