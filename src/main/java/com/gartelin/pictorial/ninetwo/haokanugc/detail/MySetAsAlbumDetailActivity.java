/*
 * Lists the user's albums from SimpleCollectionModel, one page at a time as the list scrolls, and
 * opens a tapped album in MultiAlbumDetailActivity with TYPE_SETTING. onCreate sets up the list
 * and requests page 1, and a scroll listener asks for the next page when the end is near. The
 * loading flag keeps loadPage to one request at a time, and paging stops once a page comes back
 * empty. AlbumListAdapter and AlbumHolder read the shared albums list.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SimpleCollectionBean;
import com.gartelin.pictorial.ninetwo.http.models.SimpleCollectionModel;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiError;
import unnamed.CommonUtil;
import unnamed.ResultCallback2;
import unnamed.ToastUtil;

/**
 * "My wallpapers": the albums the user sets pictures as wallpapers from, page by page; an album
 * opens in the album page as a set-as album.
 */
public class MySetAsAlbumDetailActivity extends Base92Activity {
    /**
     * Grows only at its end, so rows already bound keep their positions and new rows are announced
     * as an inserted range.
     */
    public final List<SimpleCollectionBean> albums = new ArrayList<>();
    public final SimpleCollectionModel model = new SimpleCollectionModel();
    public AlbumListAdapter adapter;
    public int page = 1;
    public boolean hasMore = true;
    public boolean loading;

    public static void start(Context context) {
        Intent intent = new Intent(context, MySetAsAlbumDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acct_list);
        ((TextView) findViewById(R.id.title)).setText(R.string.account_my_set_as);
        findViewById(R.id.btn_back_id).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.acct_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AlbumListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Uses a five-row threshold: with 20 albums, a last visible row of 15 triggers the
                // next page (15+5 >= 20).
                if (layoutManager.findLastVisibleItemPosition() + 5 >= albums.size()) {
                    loadPage();
                }
            }
        });
        // The first page is requested here, since an empty list gives nothing to scroll.
        loadPage();
    }

    public final void loadPage() {
        // Skipped while a request runs, so scroll events during a load do not request the same
        // page twice.
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        model.getSimpleCollections(this, page, new ResultCallback2<List<SimpleCollectionBean>>() {
            @Override
            public void onSuccess(List<SimpleCollectionBean> result) {
                loading = false;
                // A null or empty page is taken as the end of the list, and later scrolls request
                // nothing more.
                if (result == null || result.isEmpty()) {
                    hasMore = false;
                    return;
                }
                int start = albums.size();
                albums.addAll(result);
                // page moves on only after a page with albums, so after a failed request the next
                // scroll asks for the same page.
                page++;
                adapter.notifyItemRangeInserted(start, result.size());
            }

            @Override
            public void onError(ApiError error) {
                loading = false;
                // Shows the error message; hasMore stays true.
                ToastUtil.showToast(MySetAsAlbumDetailActivity.this, error.getMessage());
            }
        });
    }

    public class AlbumListAdapter extends RecyclerView.Adapter<AlbumHolder> {
        @Override
        public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AlbumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.acct_item_album, parent, false));
        }

        @Override
        public void onBindViewHolder(AlbumHolder holder, int position) {
            holder.bind(albums.get(position));
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }
    }

    public class AlbumHolder extends RecyclerView.ViewHolder {
        public final ImageView coverView;
        public final TextView nameView;
        public SimpleCollectionBean album;

        public AlbumHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.acct_album_cover);
            nameView = itemView.findViewById(R.id.acct_album_name);
            itemView.setOnClickListener(v -> {
                // album is null until bind runs, and a click that isDoubleClick reports as a
                // double click is ignored.
                if (album != null && !CommonUtil.isDoubleClick(v)) {
                    MultiAlbumDetailActivity.startWithType(MySetAsAlbumDetailActivity.this, album.albumId,
                            MultiAlbumDetailActivity.TYPE_SETTING);
                }
            });
        }

        public void bind(SimpleCollectionBean album) {
            this.album = album;
            nameView.setText(album.albumName);
            Glide.with(itemView).load(album.albumUrl).into(coverView);
        }
    }
}
