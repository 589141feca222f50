/*
 * Pages through the people a user follows into one growing list shown by FollowListAdapter.
 * onCreate resolves the user id, wires the adapter and a scroll listener, then requests the first
 * page. MyFollowersModel.getFollowerList builds and sends each request from the page number and
 * the user id. loading, hasMore and nextPage keep one request in flight at a time and stop paging
 * after the last page.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyFans;
import com.gartelin.pictorial.ninetwo.http.models.MyFollowersModel;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityMyFollowersBinding;
import unnamed.DataCallback;
import unnamed.FollowListAdapter;
import unnamed.MultiLangManager;
import unnamed.ToastUtil;
import unnamed.UserInfo;

/**
 * The people a user follows (extra {@link #KEY_USER_ID}, the signed-in user when missing), page by
 * page, each with a follow button; the end of the list fetches the next page.
 */
public class MyFollowersActivity extends Base92Activity {
    public static final String KEY_USER_ID = "userId";

    public ActivityMyFollowersBinding binding;
    public FollowListAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * This list is shared with the adapter. load only appends to it, so earlier rows are never
     * dropped or reordered.
     */
    public final List<ResponseBody_MyFans.Fans> follows = new ArrayList<>();
    public String userId;
    public int nextPage = 1;
    public boolean hasMore = true;
    public boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyFollowersBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        userId = getIntent().getStringExtra(KEY_USER_ID);
        if (TextUtils.isEmpty(userId)) {
            userId = UserInfo.getInstance().uid;
        }

        binding.title.setText(MultiLangManager.getString("attentionPaid", R.string.attentionPaid));
        binding.tabLy.setVisibility(View.GONE);
        binding.back.setOnClickListener(v -> finish());

        layoutManager = new LinearLayoutManager(this);
        binding.recycleview.setLayoutManager(layoutManager);
        adapter = new FollowListAdapter(this, follows);
        adapter.setSource(adapter.sourceFrom, userId);
        binding.recycleview.setAdapter(adapter);
        binding.recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fetching starts before the end is reached. With 40 items loaded, stopping with
                // index 35 last visible gives 35 + 5 >= 40 and triggers the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore
                        && layoutManager.findLastVisibleItemPosition() + 5 >= follows.size()) {
                    load();
                }
            }
        });
        load();
    }

    /** Fetches the next page of followed people. */
    public void load() {
        // The first page and every later page pass through this guard. It returns at once while a
        // request is in flight or after the last page has been seen.
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // This fixed copy lets the success callback set nextPage from the page it requested, not
        // from a field that could have changed.
        final int page = nextPage;
        MyFollowersModel.getFollowerList(this, page, userId, new DataCallback<ResponseBody_MyFans>() {
            @Override
            public void onDataSucess(ResponseBody_MyFans data) {
                loading = false;
                if (data.list != null) {
                    follows.addAll(data.list);
                }
                nextPage = page + 1;
                // Paging ends when the server reports no more, or sends a null or empty page.
                hasMore = data.hasMore && data.list != null && !data.list.isEmpty();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDataEmpty() {
                // An empty answer ends paging and leaves the shown list as it is.
                loading = false;
                hasMore = false;
            }

            @Override
            public void onDataFailed(String msg) {
                // An error clears only loading and leaves nextPage unchanged, so the next near-end
                // idle scroll asks for the same page again.
                loading = false;
                ToastUtil.showToast(MyFollowersActivity.this, msg);
            }

            @Override
            public void onNetError() {
                loading = false;
                ToastUtil.showNetError(MyFollowersActivity.this);
            }
        });
    }
}
