/*
 * Pages through a user's fans into one growing list shown by FollowListAdapter. onCreate resolves
 * the user id, wires the adapter and a scroll listener, then loads the first page. The listener
 * and load share loading, hasMore and nextPage, so only one request runs at a time and none starts
 * after the last page. Each successful page is appended to fans, and then the whole adapter is
 * refreshed.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyFans;
import com.gartelin.pictorial.ninetwo.http.models.ApiRequests;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ActivityMyFollowersBinding;
import unnamed.DataCallback;
import unnamed.FollowListAdapter;
import unnamed.MultiLangManager;
import unnamed.ToastUtil;
import unnamed.UserInfo;

/**
 * The fans of a user (extra "uid", the signed-in user when missing), page by page, each with a
 * follow button; the end of the list fetches the next page.
 */
public class MyFansActivity extends Base92Activity {
    /**
     * start writes the target user id under this key, and onCreate reads it back.
     */
    public static final String KEY_UID = "uid";
    public static final String KEY_FROM = "from";
    /**
     * Sent with every request. With 20 per page, page 3 holds fans 41 to 60.
     */
    public static final int PAGE_SIZE = 20;

    public ActivityMyFollowersBinding binding;
    public FollowListAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * This list is shared with the adapter, which reads it directly. load only appends to it and
     * never clears it.
     */
    public final List<ResponseBody_MyFans.Fans> fans = new ArrayList<>();
    public String uid;
    /**
     * The page index the next load asks for. It starts at 1 and only moves after a successful
     * page.
     */
    public int nextPage = 1;
    public boolean hasMore = true;
    public boolean loading;

    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, MyFansActivity.class);
        intent.putExtra(KEY_UID, uid);
        // A context that is not an activity, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyFollowersBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        uid = getIntent().getStringExtra(KEY_UID);
        // A missing or empty uid extra falls back to the signed-in user's id.
        if (TextUtils.isEmpty(uid)) {
            uid = UserInfo.getInstance().uid;
        }

        binding.title.setText(MultiLangManager.getString("social_fans", R.string.social_fans));
        binding.tabLy.setVisibility(View.GONE);
        binding.back.setOnClickListener(v -> finish());

        layoutManager = new LinearLayoutManager(this);
        binding.recycleview.setLayoutManager(layoutManager);
        adapter = new FollowListAdapter(this, fans);
        // Keeps the adapter's current sourceFrom value and supplies only the user whose fans are
        // listed.
        adapter.setSource(adapter.sourceFrom, uid);
        binding.recycleview.setAdapter(adapter);
        binding.recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A load starts when scrolling stops within five items of the end. With 20 fans
                // loaded, stopping with item 15 last visible gives 15 + 5 >= 20, so the next page
                // is fetched.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore
                        && layoutManager.findLastVisibleItemPosition() + 5 >= fans.size()) {
                    load();
                }
            }
        });
        load();
    }

    /** Fetches the next page of fans. */
    public void load() {
        // Both the first load and scroll-triggered loads pass through this guard. It blocks
        // overlapping requests and any fetch after the last page.
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // The requested page is fixed here, so the callback advances nextPage from the page it
        // actually asked for.
        final int page = nextPage;
        Map<String, Object> params = ApiRequests.userParams();
        params.put("targetUserId", uid);
        params.put("pageIndex", page);
        params.put("pageSize", PAGE_SIZE);
        ApiRequests.load(this, ApiRequests.api().getFanList(params), new DataCallback<ResponseBody_MyFans>() {
            @Override
            public void onDataSucess(ResponseBody_MyFans data) {
                loading = false;
                if (data.list != null) {
                    fans.addAll(data.list);
                }
                nextPage = page + 1;
                // Paging ends when the server reports no more, or returns a null or empty page. A
                // server that keeps saying hasMore while sending empty pages therefore cannot keep
                // paging going.
                hasMore = data.hasMore && data.list != null && !data.list.isEmpty();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDataEmpty() {
                // An empty answer ends paging and leaves the list and adapter untouched.
                loading = false;
                hasMore = false;
            }

            @Override
            public void onDataFailed(String msg) {
                // A failure resets only loading and leaves nextPage as it was, so the next idle
                // scroll near the end retries the same page.
                loading = false;
                ToastUtil.showToast(MyFansActivity.this, msg);
            }

            @Override
            public void onNetError() {
                // A network error frees the guard for a retry without showing any message.
                loading = false;
            }
        });
    }
}
