/*
 * Shows the user's conversations in a RecyclerView fed from the items list, which load fills page
 * by page from the server. load runs on the first onResume, on every onShow, on pull to refresh
 * and when scrolling nears the end; the loading, hasMore and nextPage fields keep these from
 * overlapping or asking past the last page. onItemClick and onItemLongClick are the entry points
 * for taps and long presses on rows, and the adapter is given this view. A delete goes to the
 * server first, and the row is removed only after the server succeeds.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.MyFansActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.PrivateLetterListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.detail.PrivateLetterDetailView;
import com.gartelin.pictorial.ninetwo.http.models.ApiRequests;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DataCallback;
import unnamed.MultiLangManager;
import unnamed.PrivateLetterListAdapter;
import unnamed.PrivateLetterListBinding;
import unnamed.ToastUtil;
import unnamed.UserInfo;

/**
 * The user's private letter conversations, newest first, page by page (pull down reloads, the end
 * of the list fetches the next page). A tap opens the conversation on top of this view, a long
 * press offers to delete it; the add button opens the user's fans to write to.
 */
public class PrivateLetterListView extends BaseCustomView {
    /**
     * A page that comes back with PAGE_SIZE items or more means more may follow: a page of 20
     * letters sets hasMore, while a page of 7 ends the list.
     */
    public static final int PAGE_SIZE = 20;

    public Base92Activity activity;
    public PrivateLetterListBinding binding;
    public final List<PrivateLetterListBean> items = new ArrayList<>();
    public PrivateLetterListAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * nextPage is the page to ask for next and loading stops two requests from running at once.
     * loaded records that a load has started, so onResume fetches only the first time.
     */
    public int nextPage = 1;
    public boolean hasMore = true;
    public boolean loading;
    public boolean loaded;

    public PrivateLetterListView(Context context) {
        this(context, null);
    }

    public PrivateLetterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivateLetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = PrivateLetterListBinding.inflate(LayoutInflater.from(context), this, true);
        // In any other context activity stays null: the back and item handlers then do nothing,
        // and the adapter receives null.
        if (context instanceof Base92Activity) {
            activity = (Base92Activity) context;
        }
        layoutManager = new LinearLayoutManager(context);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new PrivateLetterListAdapter(activity, this, items);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fetches the next page once scrolling stops within five rows of the end. With 40
                // items, a last visible position of 35 gives 35 + 5 >= 40, so it loads.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore
                        && layoutManager.findLastVisibleItemPosition() + 5 >= items.size()) {
                    load(false);
                }
            }
        });
        binding.swipeRefreshLayout.setOnRefreshListener(() -> load(true));
        binding.backButton.setOnClickListener(v -> {
            if (activity != null) {
                activity.onBackPressed();
            }
        });
        binding.addButton.setOnClickListener(v -> MyFansActivity.start(getContext(), UserInfo.getInstance().uid));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            load(true);
        }
    }

    @Override
    public void onShow() {
        // Each call reloads from page 1, replacing what was shown.
        load(true);
    }

    /** Fetches the first page again (first) or the next one. */
    public void load(final boolean first) {
        // A pull to refresh during a load, or a next-page request after the last page, is dropped.
        // The spinner is stopped anyway so it does not keep turning.
        if (loading || (!first && !hasMore)) {
            binding.swipeRefreshLayout.setRefreshing(false);
            return;
        }
        loading = true;
        loaded = true;
        // A refresh always asks for page 1; otherwise the request uses nextPage, which only a
        // successful page moves forward.
        final int page = first ? 1 : nextPage;
        Map<String, Object> params = ApiRequests.userParams();
        params.put("pageIndex", page);
        params.put("pageSize", PAGE_SIZE);
        ApiRequests.load(getContext(), ApiRequests.api().getPrivateLetterList(params),
                new DataCallback<List<PrivateLetterListBean>>() {
                    @Override
                    public void onDataSucess(List<PrivateLetterListBean> data) {
                        finish();
                        if (first) {
                            items.clear();
                        }
                        items.addAll(data);
                        // After page 2 arrives, nextPage becomes 3; a refresh of page 1 resets it
                        // to 2.
                        nextPage = page + 1;
                        hasMore = data.size() >= PAGE_SIZE;
                        adapter.notifyDataSetChanged();
                        if (hasMore) {
                            adapter.resetState();
                        } else {
                            adapter.showNoMore();
                        }
                    }

                    @Override
                    public void onDataEmpty() {
                        finish();
                        hasMore = false;
                        if (first) {
                            items.clear();
                            adapter.notifyDataSetChanged();
                        }
                        adapter.showNoMore();
                    }

                    // On failure, nextPage and hasMore stay as they were, so the next load repeats
                    // the same page.
                    @Override
                    public void onDataFailed(String msg) {
                        finish();
                        adapter.showError();
                    }

                    @Override
                    public void onNetError() {
                        finish();
                        adapter.showError();
                    }

                    // Called first in every outcome, so a new load can start and the
                    // pull-to-refresh spinner stops.
                    private void finish() {
                        loading = false;
                        binding.swipeRefreshLayout.setRefreshing(false);
                    }
                }, body -> body.list);
    }

    /** Opens the conversation with the item's user on top of the list; its letters count as read. */
    public void onItemClick(PrivateLetterListBean bean) {
        if (bean == null || activity == null) {
            return;
        }
        // The unread count is zeroed on the bean held in items before the conversation opens.
        bean.notReadMsgCount = 0;
        PrivateLetterDetailView detailView = new PrivateLetterDetailView(activity);
        detailView.bindUser(activity, bean.userId, bean.userName, bean.url);
        pushView(detailView);
    }

    /** Asks whether to delete the conversation at position; deleted on the server, then here. */
    public void onItemLongClick(final int position) {
        if (activity == null || position < 0 || position >= items.size()) {
            return;
        }
        // The dialog keeps the bean rather than the position, because the list may reload or
        // change before the user confirms.
        final PrivateLetterListBean bean = items.get(position);
        new AlertDialog.Builder(activity)
                .setMessage(MultiLangManager.getString("social_delete_conversation", R.string.social_delete_conversation))
                .setNegativeButton(MultiLangManager.getString("cancel", R.string.cancel), null)
                .setPositiveButton(MultiLangManager.getString("deleteS", R.string.deleteS), (d, w) -> deleteConversation(bean))
                .show();
    }

    public void deleteConversation(final PrivateLetterListBean bean) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("targetUserId", bean.userId);
        ApiRequests.load(getContext(), ApiRequests.api().delPmListItem(params), new DataCallback<BaseResultBody>() {
            @Override
            public void onDataSucess(BaseResultBody data) {
                // The row is looked up again when the server answers, because its position may
                // have moved. If the bean is no longer in items, nothing is removed.
                int index = items.indexOf(bean);
                if (index >= 0) {
                    items.remove(index);
                    adapter.notifyItemRemoved(index);
                }
            }

            @Override
            public void onDataFailed(String msg) {
                // On failure the server's message is shown and the row stays.
                ToastUtil.showToast(getContext(), msg);
            }
        });
    }
}
