/*
 * Three-column image grid that loads data page by page and keeps the loaded items in details,
 * which is handed to the adapter. init must run first: it registers with EventBus, resets the
 * paging state, builds the prompt helper, the grid, the adapter and the scroll listener. loadPage
 * hands off to requestPage, which is empty in this class, and the DataCallback methods then update
 * page, isLoading and hasMore from the results. The EventBus handlers patch fields of loaded items
 * in place, and only a delete changes the list itself and notifies the adapter. The prompt
 * callback maps helper states onto the adapter's footer states.
 */
package com.gartelin.pictorial.ninetwo.views.container;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.PromptHelper;
import com.gartelin.pictorial.ninetwo.events.EventCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventDeleteImg;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.events.EventLikeCommentChange;
import com.gartelin.pictorial.ninetwo.events.EventReleaseComment;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BackPressHandler;
import unnamed.DataCallback;
import unnamed.ImageRecycleAdapter;
import unnamed.ItemClickListener;
import unnamed.Logger3;
import unnamed.PagedListView;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

/**
 * 三列网格的图片列表，支持分页加载
 */

public class BaseImgRecycleView extends BaseCustomView implements ItemClickListener, BackPressHandler, PagedListView,
        DataCallback<List<DetailPageBean>> {

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public Base92Activity activity;

    /**
     * Reset to true on every successful page; only onDataEmpty clears it, which stops both
     * scroll-triggered loading and the reload on resume.
     */
    public boolean hasMore = true; // 一上来下滑加载
    /**
     * Becomes true only in onBegin, not in loadPage, and each result callback clears it.
     */
    public boolean isLoading;
    /**
     * 1-based page number: a refresh sets it to 1 and each successful page increments it, so a
     * failure retries the same page.
     */
    public int page = 1;
    public ImageRecycleAdapter adapter;
    /**
     * Passed to the adapter in createAdapter; list changes made here are followed by adapter
     * notify calls.
     */
    public ArrayList<DetailPageBean> details = new ArrayList<>();
    /**
     * Both getAliyunLogViewId and getLogViewId return this value; setLogViewId is the only setter.
     */
    public String logViewId = "0";

    public BaseImgRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public BaseImgRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseImgRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching the layout to this view lets init find baserecycleview with findViewById.
        LayoutInflater.from(context).inflate(R.layout.cv_baseimgrecycleview, this, true);
    }

    @Override
    public void onFirstShow() {
        // The first show starts a refresh from page 1 unless a load is already in flight.
        if (!isLoading) {
            loadPage(true);
        }
    }

    public void init(Base92Activity activity) {
        this.activity = activity;

        if (!EventBus.getDefault().isRegistered(BaseImgRecycleView.this)) {
            EventBus.getDefault().register(BaseImgRecycleView.this);
        }
        // Calling init again restarts paging and empties details, but the existing prompt helper
        // is kept because initPromptHelper builds only once.
        page = 1;
        isLoading = false;
        hasMore = true;
        details.clear();

        initPromptHelper(this.activity, this, new PromptHelper.PromptCallback() {
            @Override
            public void onNoContentAction() {
                if (adapter != null) {
                    adapter.showNoMore();
                }
            }

            @Override
            public void onLoadingAction() {
                if (adapter != null) {
                    adapter.showLoading();
                }
            }

            @Override
            public void onErrorAction() {
                if (adapter != null) {
                    adapter.showError();
                }
            }

            // Shows loading, then after 500 ms loads page without refreshing, so page keeps its
            // number and the failed page is asked for again.
            @Override
            public void onRetry(int type) {
                showPromptLoading();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(false);
                    }
                }, 500);
            }

            @Override
            public boolean canShowPrompt() {
                // True only once at least one item has loaded.
                return adapter != null && details != null && details.size() > 0;
            }

            @Override
            public void onPromptReset() {
                if (adapter != null) {
                    adapter.resetState();
                }
            }
        });

        recyclerView = findViewById(R.id.baserecycleview);

        // Three spans per row with no span size lookup, so each item takes one column and
        // spanIndex is 0, 1 or 2.
        layoutManager = new GridLayoutManager(this.activity, 3);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());// 设置RecyclerView每个条目的动画

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The insets add up so the gap between neighbouring columns is 1 + 1 = 2 px, the
                // same as the 2 px below each row.
                int position = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                // Spacing is set per column. Column 0 gets no left inset and column 2 gets no
                // right inset. Every other item gets 1 px on both sides, and all items
                // get 2 px at the bottom.
                if (position == 0) {
                    outRect.set(0, 0, 1, 2);
                } else if (position == 2)
                    outRect.set(1, 0, 0, 2);
                else
                    outRect.set(1, 0, 1, 2);
            }
        });

        // createAdapter can be overridden; the default also links the adapter's listener to the
        // prompt helper.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(BaseImgRecycleView.this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loading more is checked when a drag starts or scrolling stops, never during
                // fling settling.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (BaseImgRecycleView.this.hasMore && !BaseImgRecycleView.this.isLoading) {
                            // Example with 30 items loaded: a last visible position of 20 gives 30
                            // ≥ 30 and loads, while 19 gives 29 and does not.
                            if (layoutManager.findLastVisibleItemPosition() + 10 >= details.size()) {
                                loadPage(false);
                            }
                        }
                        break;
                }
            }
        });
    }

    public int pendingIndex;

    public ImageRecycleAdapter createAdapter() {
        ImageRecycleAdapter adapter = new ImageRecycleAdapter(activity, BaseImgRecycleView.this, details);
        setAdapterToPromptLayout(adapter);
        return adapter;
    }

    public void onOffsetChanged(float offset) {

    }

    public String getAliyunLogViewId() {
        return logViewId;
    }

    public String getLogViewId() {
        return logViewId;
    }

    /**
     * 重新load之前调用
     */
    @Override
    public void onBegin() {
        // Blocks further loadPage calls until a result callback clears it.
        isLoading = true;
        showPromptLoading();
    }

    /**
     * 加载成功
     * @param resultBeans
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onDataSucess(List<DetailPageBean> resultBeans) {
        // Results that arrive after destroy are dropped and leave the paging state untouched.
        if (isDestroyed()) {
            return;
        }
        isLoading = false;
        hasMore = true;

        // Needs activity from init; preloading starts before the list is updated.
        preloadImages(resultBeans);
        // Page 1 means a refresh, so the old items are replaced only now that new data has
        // arrived.
        if (page == 1) {
            details.clear();
        }

        int oser = details.size();
        details.addAll(resultBeans);
        int delta = resultBeans.size();

        // The first fill refreshes everything. Later pages notify the inserted range: the old
        // size and the number of added items.
        if (oser == 0) {
            adapter.notifyDataSetChanged();
        } else {
            // Example: 30 items plus 18 new ones calls notifyItemRangeInserted(30, 18).
            adapter.notifyItemRangeInserted(oser, delta);
        }

        // Short first pages chain straight into the next request: page 1 with 6 items moves page
        // to 2, and since 6 < 15 page 2 is requested. Chaining stops once 15 items are loaded or
        // page reaches 20, after which the loading prompt waits for scroll-triggered loads.
        page++;
        if (page < 20 && details.size() < 15) {
            Logger3.debug("----------image/personal", "onDataSucess: next page");
            // The guard in loadPage passes because isLoading was cleared above.
            loadPage(false);
        } else {
            showPromptLoading();
        }
    }

    /**
     * 数据到头
     */
    @Override
    public void onDataEmpty() {
        isLoading = false;
        // Only a later success, init or onDestroy sets this back to true.
        hasMore = false;
        Logger3.error("userCenter", "BaseImgRecycle onDataEmpty:");
        showPromptEmpty();
    }

    /**
     * 加载分页时，如果出现错误，进行的逻辑
     */
    @Override
    public void onDataFailed(String msg) {
        // page is not advanced, so the next load asks for the same page.
        isLoading = false;
        showPromptFailed();
    }

    @Override
    public void onNetError() {
        isLoading = false;
        showPromptNetError();
    }

    @Override
    public void onExtraData(Object data) {
    }

    @Override
    public void onScrollToTop() {
        try {
            // Any exception is swallowed, including the one raised before init when recyclerView
            // is still null.
            recyclerView.smoothScrollToPosition(0);
        } catch (Exception e) {
        }
    }

    public void requestPage(boolean isRefreshing) {

    }

    /**
     * A refresh resets page to 1 but keeps details; onDataSucess clears them only when the first
     * page arrives, so old items stay visible until then.
     */
    public final void loadPage(boolean isRefreshing) {
        if (isLoading) {
            return;
        }

        showPromptLoading();
        if (isRefreshing) {
            page = 1;
        }

        requestPage(isRefreshing);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.clearHiddenPositions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 only when nothing is loaded, more data is expected and no load is in
        // flight.
        if (details.size() == 0 && hasMore && !isLoading) {
            loadPage(true);
        }
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onDestroy() {
        // super runs first: it marks this view destroyed, clears the context and destroys child
        // views. Resetting the paging state afterwards lets a later init start fresh.
        super.onDestroy();
        page = 1;
        isLoading = false;
        hasMore = true;
        EventBus.getDefault().unregister(BaseImgRecycleView.this);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg event) {
        String groupId = event.mGroupId;
        ArrayList<DetailPageBean> deletes = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            DetailPageBean detailPageBean = details.get(i);
            if (groupId.equals(detailPageBean.groupId)) {
                deletes.add(detailPageBean);
            }
        }
        if (deletes.size() > 0) {
            details.removeAll(deletes);
            adapter.notifyDataSetChanged();
            if (details.size() == 0) {
                adapter.resetState();
                // An emptied list resets the footer and shows the empty prompt.
                showPromptEmpty();
            }
        }
    }

    /**
     * 关注状态有改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
        // Sets isFllow to 1 or 0 on every item by that author; no adapter notification happens
        // here.
        String authorId = event.mAuthorId;
        int status = event.mIsFollowAdd ? 1 : 0;

        for (int i = 0; i < details.size(); i++) {
            DetailPageBean item = details.get(i);
            if (authorId.equals(item.authorId)) {
                item.isFllow = status;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccess(EventReleaseComment event) {
        String groupId = event.mGroupId;

        for (int i = 0; i < details.size(); i++) {
            DetailPageBean item = details.get(i);
            if (groupId.equals(item.groupId)) {
                // Every item in the group takes the event's comment count, which replaces the old
                // value.
                item.commentNum = event.mCommentNum;
            }
        }
    }

    /**
     * 评论点赞、取消赞事件通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeCommentChange(EventLikeCommentChange event) {
        String commentId = event.getCommentId();
        String groupId = event.getGroupId();
        int isLike = event.getIsLike();

        // Both ids must be non-empty. Items with no comment count or no embedded comments are
        // skipped, and in each matching item every comment with that id gets the new like state.
        if (!TextUtils.isEmpty(commentId) && !TextUtils.isEmpty(groupId)) {
            for (int i = 0; i < details.size(); i++) {
                DetailPageBean item = details.get(i);
                if (groupId.equals(item.groupId)) {
                    if (item.commentNum <= 0) {
                        continue;
                    }
                    List<ResponseBody_CommentList.Comment> comments = item.comments;
                    if (comments == null || comments.size() <= 0) {
                        continue;
                    }
                    for (int j = 0; j < comments.size(); j++) {
                        ResponseBody_CommentList.Comment comment = comments.get(j);
                        if (commentId.equals(comment.commentId)) {
                            comment.isLike = isLike;
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange event) {
        // Both the collect count and the collect state come from the event for every item in the
        // group.
        String groupId = event.mGroupId;
        for (int i = 0; i < details.size(); i++) {
            DetailPageBean detailPageBean = details.get(i);
            if (groupId.equals(detailPageBean.groupId)) {
                detailPageBean.collectNum = event.mCollectNum;
                detailPageBean.isCollect = event.mCollectstate;
            }
        }
    }


    public void setLogViewId(String logViewId) {
        this.logViewId = logViewId;
    }

    private void preloadImages(List<DetailPageBean> beans) {
        if (beans == null) {
            return;
        }

        if (beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                // Checked for each item, since Glide refuses to start loads for a destroyed
                // activity. DiskCacheStrategy.DATA caches the fetched source data for each
                // smallUrl.
                if (!activity.hasBeenDestroyed()) {
                    Glide.with(activity)
                            .load(beans.get(i).smallUrl)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .preload();
                }
            }
        }
    }
}
