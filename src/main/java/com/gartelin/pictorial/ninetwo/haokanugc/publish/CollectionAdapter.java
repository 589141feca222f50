/*
 * Shows a load-more list of collections, each row with a cover image, a name and a tick icon that
 * flips when the row is tapped. The selectedIds list given to the constructor is kept by reference
 * and edited in place. Each bound row reads its state from that list by the string form of its
 * albumId, and each tap adds or removes that id before the listener is told the collection and its
 * new state. A caller that passes a non-null list therefore sees the current selection in its own
 * list.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.publish;

import com.bumptech.glide.request.RequestOptions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SimpleCollectionBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadMoreAdapter;

public class CollectionAdapter extends LoadMoreAdapter {
    private final Context context;
    private List<SimpleCollectionBean> collections;
    /**
     * Holds albumIds as strings. If it is null, the first bind replaces it with an empty list, and
     * the adapter then keeps its own list.
     */
    private ArrayList<String> selectedIds;
    private final OnSelectionChangedListener listener;

    /**
     * Fires only after a user tap flips a row, with the state the row now has. Binding a row never
     * fires it.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(SimpleCollectionBean collection, boolean selected);
    }

    public CollectionAdapter(Context context, List<SimpleCollectionBean> collections, ArrayList<String> selectedIds, OnSelectionChangedListener listener) {
        super();
        this.context = context;
        this.collections = collections;
        this.selectedIds = selectedIds;
        this.listener = listener;
        requestOptions = new RequestOptions();
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero data rows instead of failing.
        return collections == null ? 0 : collections.size();
    }

    @Override
    public FooterHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new CollectionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_collection_update, parent, false));
    }

    private final RequestOptions requestOptions;
    /**
     * Holders are recycled, so bind resets both selected and collection for the row it now shows.
     */
    class CollectionViewHolder extends FooterHolder {
        private final ImageView iconView;
        private final TextView nameView;
        private final ImageView selectView;

        private boolean selected = false;
        private SimpleCollectionBean collection;

        CollectionViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.icon_collecion);
            nameView = (TextView) itemView.findViewById(R.id.tv_collection_name);
            selectView = (ImageView) itemView.findViewById(R.id.img_select);

            // Only the item_container view toggles the row, not the whole itemView.
            itemView.findViewById(R.id.item_container).setOnClickListener(this::onItemClick);
        }

        @SuppressLint("CheckResult")
        @Override
        public void bind(int position) {
            super.bind(position);

            // The position must be within collections, because getDataCount reports its size.
            collection = collections.get(position);
            Glide.with(context).load(collection.albumUrl).apply(requestOptions).into(iconView);
            nameView.setText(collection.albumName);

            if (selectedIds == null) {
                selectedIds = new ArrayList<>();
            }
            // Ids are compared as strings, so albumId goes through String.valueOf here and in
            // refreshSelection. For example, albumId 7 matches the entry "7".
            selected = selectedIds.contains(String.valueOf(collection.albumId));
            refreshSelection();
        }

        private void onItemClick(View view) {
            // Flips the state, then syncs the icon and shared list before notifying, so the
            // listener sees the list already updated.
            selected = !selected;

            refreshSelection();

            if (listener != null) {
                listener.onSelectionChanged(collection, selected);
            }
        }

        private void refreshSelection() {
            // Keeps the icon and selectedIds in step with selected. The contains check keeps ids
            // unique when a selected row is bound again, and removing an id that is not in the
            // list leaves the list as it is.
            selectView.setImageResource(selected ? R.drawable.choose_blue_yes : R.drawable.choose_blue_no);
            if (selected) {
                if (!selectedIds.contains(String.valueOf(collection.albumId))) {
                    selectedIds.add(String.valueOf(collection.albumId));
                }
            } else {
                selectedIds.remove(String.valueOf(collection.albumId));
            }
        }
    }
}
