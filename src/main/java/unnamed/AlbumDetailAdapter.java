/*
 * Keeps the selection in one LinkedHashSet shared by every PictureHolder, plus the allSelected
 * flag. getSelectedItems walks items and takes a bean when allSelected is on or the set holds it,
 * so its result follows list order and getSelectedCount is its size. bind adds each bound bean to
 * the set while allSelected is on, and onClicked toggles a bean in the set and calls the select
 * listener. The mode and selection methods redraw every row through notifyDataSetChanged.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumDetailBean;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Pictures of an album with a select mode. Outside select mode a tap goes to the click listener;
 * in select mode a tap selects or unselects the picture and tells the select listener. "Select
 * all" also selects the pictures loaded later, until setSelectable(false) ends it.
 */
public class AlbumDetailAdapter extends LoadMoreAdapter {

    public final Base92Activity activity;
    public List<AlbumDetailBean> items;
    public final ItemClickListener clickListener;
    public final SelectListener<AlbumDetailBean> selectListener;
    public boolean selectMode;
    /** Every picture counts as selected, the ones loaded later too. */
    public boolean allSelected;
    /**
     * contains and remove on this set use AlbumDetailBean's equals and hashCode to match beans.
     */
    public final Set<AlbumDetailBean> selected = new LinkedHashSet<>();

    public AlbumDetailAdapter(Base92Activity activity, List<AlbumDetailBean> items, ItemClickListener clickListener,
                              SelectListener<AlbumDetailBean> selectListener) {
        this.activity = activity;
        this.items = items;
        this.clickListener = clickListener;
        this.selectListener = selectListener;
    }

    /**
     * Only swaps the list; no redraw happens here, so the caller must notify the adapter.
     */
    public void setItems(List<AlbumDetailBean> items) {
        this.items = items;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void enterSelectMode() {
        selectMode = true;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void exitSelectMode() {
        selectMode = false;
        // Both the flag and the set are reset, so the next select mode starts with nothing
        // selected.
        allSelected = false;
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * Changes only the flag: there is no redraw, and beans already added to selected stay there.
     * For example, after selectAll then setSelectable(false), the loaded pictures still count as
     * selected, but pictures loaded later are no longer added.
     */
    public void setSelectable(boolean allSelected) {
        this.allSelected = allSelected;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void selectAll() {
        allSelected = true;
        if (items != null) {
            // Pictures loaded now go into the set here; pictures loaded later are added in bind
            // while allSelected stays on.
            selected.addAll(items);
        }
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearSelection() {
        allSelected = false;
        selected.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return getSelectedItems().size();
    }

    /** The selected pictures in list order. */
    public List<AlbumDetailBean> getSelectedItems() {
        // For example, items [A, B, C] with selected holding {C, A} and allSelected off give [A,
        // C]; with allSelected on they give [A, B, C].
        List<AlbumDetailBean> result = new ArrayList<>();
        if (items != null) {
            for (AlbumDetailBean bean : items) {
                if (allSelected || selected.contains(bean)) {
                    result.add(bean);
                }
            }
        }
        return result;
    }

    @Override
    public int getContentItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public FooterHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.feed_item_album_image, parent, false);
        return new PictureHolder(view);
    }

    public class PictureHolder extends FooterHolder {
        public final ImageView imageView;
        public final ImageView checkView;
        public AlbumDetailBean bean;
        /**
         * Position from the last bind, handed to the select listener.
         */
        public int position;

        public PictureHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.feed_album_image);
            checkView = itemView.findViewById(R.id.feed_album_check);
            itemView.setOnClickListener(v -> onClicked());
        }

        @Override
        public void bind(int position) {
            this.position = position;
            bean = items.get(position);
            if (allSelected) {
                // Adding in bind is how pictures loaded after selectAll join the selection.
                selected.add(bean);
            }
            // The check mark is hidden outside select mode, but its selected state is still set,
            // so it is correct as soon as select mode redraws.
            checkView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            checkView.setSelected(selected.contains(bean));
            Glide.with(activity).load(bean.smallUrl).into(imageView);
        }

        private void onClicked() {
            // A tap before the first bind has no picture to act on.
            if (bean == null) {
                return;
            }
            if (!selectMode) {
                if (clickListener != null) {
                    clickListener.onItemClick(bean);
                }
                return;
            }
            // remove returns true only if the bean was selected, so this toggles. selectListener
            // is called without a null check, so select mode needs a non-null one.
            if (selected.remove(bean)) {
                checkView.setSelected(false);
                selectListener.onCancelSelect(bean, position);
            } else {
                selected.add(bean);
                checkView.setSelected(true);
                selectListener.onSelect(bean, position);
            }
        }

        @Override
        public void recycle() {
            // Glide refuses to start or clear requests for a destroyed activity, so clearing is
            // skipped then.
            if (!activity.isDestroyed()) {
                Glide.with(activity).clear(imageView);
            }
        }
    }
}
