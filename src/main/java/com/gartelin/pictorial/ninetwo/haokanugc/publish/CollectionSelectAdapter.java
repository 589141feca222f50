/*
 * Binds SimpleCollectionBean rows into a LoadMoreAdapter list for single choice. Each row shows
 * the album image through Glide and the album name, and a tap hands the row's bean to
 * OnCollectionClickListener. The dialog passes in its own list, so items it appends appear here
 * once it notifies the adapter.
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

import java.util.List;

import unnamed.LoadMoreAdapter;

public class CollectionSelectAdapter extends LoadMoreAdapter {
    public final Context context;
    public List<SimpleCollectionBean> collections;
    public final OnCollectionClickListener listener;
    public final RequestOptions requestOptions;

    public CollectionSelectAdapter(Context context, List<SimpleCollectionBean> collections, OnCollectionClickListener listener) {
        this.context = context;
        this.collections = collections;
        this.listener = listener;
        requestOptions = new RequestOptions();
    }

    @Override
    public int getDataCount() {
        // Counts only data rows; a null list counts as zero.
        return collections == null ? 0 : collections.size();
    }

    @Override
    public FooterHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_select_collection_publish, parent, false);
        return new CollectionViewHolder(itemView);
    }

    public class CollectionViewHolder extends FooterHolder {
        public final ImageView iconView;
        public final TextView nameView;
        /**
         * Set on every bind, so a tap reports whichever bean the recycled holder last showed; it
         * is null before the first bind.
         */
        public SimpleCollectionBean selectedCollection;

        public CollectionViewHolder(View itemView) {
            super(itemView);

            // The click listener is attached to the inner item_container view rather than to the
            // whole item view.
            itemView.findViewById(R.id.item_container).setOnClickListener(this::onItemClicked);
            iconView = itemView.findViewById(R.id.icon_collecion);
            nameView = itemView.findViewById(R.id.tv_collection_name);
        }

        @Override
        @SuppressLint("CheckResult")
        public void bind(int position) {
            super.bind(position);

            selectedCollection = collections.get(position);
            // Shared default RequestOptions are applied. Loading into the same ImageView after a
            // rebind replaces the holder's earlier Glide request.
            Glide.with(context).load(selectedCollection.albumUrl).apply(requestOptions).into(iconView);
            nameView.setText(selectedCollection.albumName);
        }

        public final void onItemClicked(View view) {
            if (listener != null) {
                listener.onCollectionSelected(selectedCollection);
            }
        }
    }

    public interface OnCollectionClickListener {
        void onCollectionSelected(SimpleCollectionBean collection);
    }
}
