/*
 * Binds a story-list item of recommended people. The item is looked up through the listener by
 * position, and its type56List is copied into the people list that the horizontal
 * RecommendItemAdapter shares. The titles are set once at creation, and the more link opens the
 * full recommendation screen. updateItem lets outside follow changes redraw the row when their
 * type matches the bound item.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.RecommendPersonActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SearchResultBean;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Story page of recommended people (item type 3): the people of the item (type56List) in a
 * horizontal row, and "more" opening the full recommendation list.
 */
public class RecommendViewHolder extends LoadMoreAdapter.FooterHolder {

    public final Base92Activity activity;
    public final ItemListener listener;
    public final int imageSpec;
    public final TextView titleView;
    public final RecyclerView recyclerView;
    /**
     * The same list object the item adapter was given; it is refilled in place and never replaced,
     * so that adapter always sees the current people.
     */
    public final List<SearchResultBean> people = new ArrayList<>();
    public final RecommendItemAdapter itemAdapter;
    public DetailPageBean bean;

    public RecommendViewHolder(Base92Activity activity, ViewGroup parent, int imageSpec, ItemListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.cv_recommendpage_item5, parent, false));
        this.activity = activity;
        this.listener = listener;
        this.imageSpec = imageSpec;
        titleView = itemView.findViewById(R.id.item_title);
        // The text is looked up by key through MultiLangManager, with the matching string resource
        // passed alongside the key.
        titleView.setText(MultiLangManager.getString("mayBeInterestedIn", R.string.mayBeInterestedIn));
        TextView moreView = itemView.findViewById(R.id.more);
        moreView.setText(MultiLangManager.getString("toViewMore", R.string.toViewMore));
        moreView.setOnClickListener(v -> {
            if (!CommonUtil.isDoubleClick(v)) {
                activity.startActivity(new android.content.Intent(activity, RecommendPersonActivity.class));
            }
        });
        recyclerView = itemView.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        itemAdapter = new RecommendItemAdapter(activity, people);
        recyclerView.setAdapter(itemAdapter);
        // The holder reports itself once it is fully built, so the listener can reach it later,
        // for example to call updateItem.
        listener.onHolderCreated(this);
    }

    @Override
    public void bind(int position) {
        // The bean may be null, in which case showPeople leaves the row empty.
        bean = listener.getItem(position);
        showPeople();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showPeople() {
        // Clearing before adding keeps people from a recycled item out of the row;
        // notifyDataSetChanged is needed because the list changed under the adapter.
        people.clear();
        if (bean != null && bean.type56List != null) {
            people.addAll(bean.type56List);
        }
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * A follow change of the given kind (type) was saved elsewhere; the row shows the people of
     * its item again so their state is current.
     */
    public void updateItem(int type, boolean isSave) {
        // Only a saved change whose type equals the bound item's type redraws the row; for
        // example, updateItem(3, true) refreshes an item of type 3, while type 5 or isSave false
        // is ignored.
        if (isSave && bean != null && bean.type == type) {
            showPeople();
        }
    }
}
