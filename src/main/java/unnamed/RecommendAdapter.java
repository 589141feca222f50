/*
 * Shows guide recommendations as pictures in a list. Each holder stores the bean it was last bound
 * to, and a tap flips that bean's isSelected flag, updates the check mark and reports the bean to
 * the listener. The selection therefore lives in the beans themselves and survives recycling and
 * setData calls that reuse the same beans.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.GuideRecommendBean;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Users recommended in the new-user guide, each shown by its first picture with a check mark that
 * a tap toggles.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ItemHolder> {

    public interface OnSelectListener {
        void onSelectChanged(GuideRecommendBean bean);
    }

    private final Activity activity;
    private final OnSelectListener listener;
    private List<GuideRecommendBean> items;

    public RecommendAdapter(Activity activity, List<GuideRecommendBean> items, OnSelectListener listener) {
        this.activity = activity;
        // A null list becomes an empty one, so getItemCount and binding never deal with null.
        this.items = items == null ? new ArrayList<>() : items;
        this.listener = listener;
    }

    public void setData(List<GuideRecommendBean> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.core_guide_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.bind(items.get(position));
    }

    /**
     * Not static, because taps and picture loads use the adapter's activity and listener.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView check;
        /**
         * Replaced on every bind; the click listener reads this field, so a recycled holder
         * toggles the bean it currently shows.
         */
        GuideRecommendBean bean;

        ItemHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_image);
            check = view.findViewById(R.id.iv_check);
            view.setOnClickListener(v -> {
                // The flag is changed on the bean itself, so a later rebind of the same bean shows
                // the same state.
                bean.isSelected = !bean.isSelected;
                check.setVisibility(bean.isSelected ? View.VISIBLE : View.INVISIBLE);
                listener.onSelectChanged(bean);
            });
        }

        void bind(GuideRecommendBean bean) {
            this.bean = bean;
            // A bean with no pictures gives a null url; it still goes through Glide, so a recycled
            // view does not keep the previous user's picture.
            String url = bean.imgList == null || bean.imgList.isEmpty() ? null : bean.imgList.get(0);
            Glide.with(activity).load(url).placeholder(R.color.glide_placeholder).into(image);
            check.setVisibility(bean.isSelected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
