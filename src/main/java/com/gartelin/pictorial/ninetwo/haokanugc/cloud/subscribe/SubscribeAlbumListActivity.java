/*
 * Shows the albums of one section, starting from items passed in the intent as JSON and adding
 * further pages loaded through Home3Model. start packs the items, the section id and the next page
 * to request into the intent, and onCreate reads them back and builds the adapter over the shared
 * items list. loadMore is guarded by loading and hasMore, so at most one request runs at a time,
 * and it advances page only when a page brought items.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.cloud.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.http.models.Home3Model;
import com.google.gson.reflect.TypeToken;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataCallback;
import unnamed.JsonUtil;
import unnamed.SubscribeAlbumAdapter;

/**
 * All albums of one subscribable section of the home page (section sId): the items the home
 * page already holds, then further pages from the next one it had not loaded.
 */
public class SubscribeAlbumListActivity extends Base92Activity {
    public static final String KEY_ITEMS = "items";
    public static final String KEY_SECTION_ID = "sId";
    public static final String KEY_PAGE = "page";

    /**
     * Shared with the adapter; new rows are only appended and then announced with
     * notifyItemRangeInserted.
     */
    public final List<Home2Bean.ItemInfo> items = new ArrayList<>();
    public SubscribeAlbumAdapter adapter;
    public int sectionId;
    /**
     * Next page number to request; raised by one after each page that added items.
     */
    public int page;
    public boolean hasMore = true;
    public boolean loading;

    public static void start(Context context, ArrayList<Home2Bean.ItemInfo> items, int sId, int page) {
        Intent intent = new Intent(context, SubscribeAlbumListActivity.class);
        // The items travel as a JSON string and are parsed back with a TypeToken in onCreate.
        intent.putExtra(KEY_ITEMS, JsonUtil.toJson(items));
        intent.putExtra(KEY_SECTION_ID, sId);
        intent.putExtra(KEY_PAGE, page);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acct_list);
        ((TextView) findViewById(R.id.title)).setText(R.string.acct_album_list_title);
        findViewById(R.id.btn_back_id).setOnClickListener(v -> finish());
        sectionId = getIntent().getIntExtra(KEY_SECTION_ID, 0);
        // Without a page extra, page 1 is requested.
        page = getIntent().getIntExtra(KEY_PAGE, 1);
        String json = getIntent().getStringExtra(KEY_ITEMS);
        if (!TextUtils.isEmpty(json)) {
            List<Home2Bean.ItemInfo> given = JsonUtil.fromJson(json, new TypeToken<List<Home2Bean.ItemInfo>>() {
            }.getType());
            if (given != null) {
                items.addAll(given);
            }
        }
        RecyclerView recyclerView = findViewById(R.id.acct_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SubscribeAlbumAdapter(this, items, sectionId);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Loads when the last visible row is within three rows of the end: with 20 items,
                // showing row 17 triggers a load (17+3 >= 20).
                if (layoutManager.findLastVisibleItemPosition() + 3 >= items.size()) {
                    loadMore();
                }
            }
        });
        // With no items passed in there is nothing to scroll, so the first load starts here.
        if (items.isEmpty()) {
            loadMore();
        }
    }

    public final void loadMore() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        Home3Model.loadHomeItemData(this, sectionId, page, new DataCallback<List<Home2Bean>>() {
            @Override
            public void onDataSucess(List<Home2Bean> beans) {
                loading = false;
                // Only the first bean of the answer is this section.
                Home2Bean section = beans == null || beans.isEmpty() ? null : beans.get(0);
                // An answer without items ends paging.
                if (section == null || section.list == null || section.list.isEmpty()) {
                    hasMore = false;
                    return;
                }
                // Once a page brought items, the server's hasMore flag decides whether more loads
                // follow.
                hasMore = section.hasMore;
                int start = items.size();
                items.addAll(section.list);
                page++;
                adapter.notifyItemRangeInserted(start, section.list.size());
            }

            @Override
            public void onDataEmpty() {
                loading = false;
                hasMore = false;
            }

            @Override
            public void onDataFailed(String msg) {
                // A failure keeps hasMore and page unchanged, so the next scroll near the end
                // retries the same page.
                loading = false;
            }

            @Override
            public void onNetError() {
                loading = false;
            }
        });
    }
}
