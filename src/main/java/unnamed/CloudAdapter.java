/*
 * Shows one cell per picture plus one trailing add cell. Selection lives on each bean's isSelected
 * flag: the holder's click flips it and bind redraws it, so it survives view recycling. The
 * listener hears each change after the flip. A tap on the add cell only calls onAddClick.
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
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own pictures in the new-user guide, each with a check mark that a tap toggles, and an
 * add cell after them that picks another picture.
 */
public class CloudAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onAddClick();

        void onItemSelectChanged(UploadBean bean);
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_ADD = 1;

    private final Activity activity;
    private final Listener listener;
    private List<UploadBean> items;

    public CloudAdapter(Activity activity, List<UploadBean> items, Listener listener) {
        this.activity = activity;
        this.items = items == null ? new ArrayList<>() : items;
        this.listener = listener;
    }

    /**
     * The list is used as given, not copied; a null list becomes empty, leaving only the add cell.
     */
    public void setData(List<UploadBean> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra one is the add cell, so an empty list still yields 1.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With three pictures, positions 0 to 2 are pictures and position 3 is the add cell.
        return position == items.size() ? TYPE_ADD : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ADD) {
            View view = inflater.inflate(R.layout.core_guide_add_item, parent, false);
            // This list hides the tv_other view of the add layout.
            view.findViewById(R.id.tv_other).setVisibility(View.GONE);
            view.setOnClickListener(v -> listener.onAddClick());
            // The add cell binds no data, so an anonymous holder is enough.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new ItemHolder(inflater.inflate(R.layout.core_guide_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Add-cell holders are not ItemHolders and are skipped.
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bind(items.get(position));
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView check;
        UploadBean bean;

        ItemHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_image);
            check = view.findViewById(R.id.iv_check);
            // bean is read at click time and set by the latest bind, so a recycled holder toggles
            // the bean it currently shows.
            view.setOnClickListener(v -> {
                bean.isSelected = !bean.isSelected;
                check.setVisibility(bean.isSelected ? View.VISIBLE : View.INVISIBLE);
                listener.onItemSelectChanged(bean);
            });
        }

        void bind(UploadBean bean) {
            this.bean = bean;
            // Uses the first picture's clipped URL, falling back to its full URL; when the bean
            // has no pictures the URL is null.
            String url = bean.imgList == null || bean.imgList.isEmpty() ? null
                    : (bean.imgList.get(0).getClipImgUrl() != null ? bean.imgList.get(0).getClipImgUrl()
                    : bean.imgList.get(0).getImgUrl());
            Glide.with(activity).load(url).placeholder(R.color.glide_placeholder).into(image);
            // INVISIBLE rather than GONE keeps the check mark's space, so toggling does not shift
            // the layout.
            check.setVisibility(bean.isSelected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
