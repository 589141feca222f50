/*
 * Shows a paged three-column grid of DetailPageBean items and keeps them in step with app-wide
 * EventBus updates. initViews builds the grid and registers for events, initData resets paging
 * state, creates the adapter, adds a scroll listener that asks for the next page near the end,
 * then calls the subclass's loadPageData. loadPage only resets the page number on refresh and
 * hands off to onLoadData, so fetching and the isLoading, hasMore and pageNumber bookkeeping are
 * left to overrides. Event handlers patch fields of matching items in pageItems by group or author
 * id. The PromptHelper callback routes loading, no-content and error states to the adapter.
 */
package com.gartelin.pictorial.ninetwo.base;

import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.events.EventCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventDeleteImg;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.events.EventLikeCommentChange;
import com.gartelin.pictorial.ninetwo.events.EventNewCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventReleaseComment;
import com.gartelin.pictorial.ninetwo.events.EventSaveSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountPageCallback;
import unnamed.AppEventReporter;
import unnamed.AppState;
import unnamed.CommonUtil;
import unnamed.DetailPageAdapter;
import unnamed.DimenUtil;
import unnamed.ItemClickListener;
import unnamed.MultiLangManager;
import androidx.annotation.NonNull;
import unnamed.UserInfo;

public abstract class BaseListFragment extends BaseFragment {

    public static final String KEY_PAGE = "Key_Page";
    /**
     * Set to true while the list is dragging or settling and false once idle, only by the scroll
     * listener added in initData.
     */
    public boolean isScrolling;
    /**
     * Event handlers change this list in place, while setPageItems and updateItemsRange swap in
     * the caller's list as the new reference.
     */
    public List<DetailPageBean> pageItems = new ArrayList<>();
    /**
     * Only reset to 1 here, on refresh and in onDestroyView; showEmptyPage treats 1 as the first
     * page, so overrides must advance it.
     */
    public int pageNumber = 1;
    /**
     * Blocks loadPage and the load-more check; this class only ever clears it, so overrides must
     * set it while a request runs.
     */
    public boolean isLoading;
    public boolean hasMore = true;
    public boolean isSelf;
    public boolean isSingleMode;
    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    public DetailPageAdapter adapter;
    public int scrollOffset;
    /**
     * Makes the first showViews call start a refresh load.
     */
    public boolean needsInitialLoad = true;
    public AccountPageCallback topVisibilityListener;

    /**
     * Installed as the adapter's listener in initData; it forwards to promptHelper only when a
     * helper exists.
     */
    private void onLoadMoreRequested() {
        if (promptHelper != null) {
            promptHelper.notifyRetry();
        }
    }

    /**
     * The double-click and isAdded checks stop a repeated tap or a detached fragment from starting
     * the publish screen.
     */
    private void onCreateClicked(View v) {
        if (CommonUtil.isDoubleClick(v)) {
            return;
        }
        if (!isAdded()) {
            return;
        }

        trackEventWithName(AppEventReporter.getInstance().createPage, "Create");
        PublishSelectActivity.startWithTagAndBurial(attachedContext, null, null, "createworks");
    }

    /**
     * Like setPageItems but redraws only the given range; builds an adapter first if initData has
     * not made one yet.
     */
    public void updateItemsRange(List<DetailPageBean> items, int startPosition, int itemCount) {
        if (!isAdded()) {
            return;
        }
        this.pageItems = items;
        if (adapter == null) {
            adapter = new DetailPageAdapter(requireContext(), pageItems, getListMode(), createAdapterConfig());
        }
        adapter.setData(pageItems);
        adapter.notifyItemRangeChanged(startPosition, itemCount);
    }


    public abstract void loadPageData();

    public void onPageDataLoaded(List<DetailPageBean> pageBeans) {
    }

    @Override
    public void showViews() {
        super.showViews();
        // Only the first call loads; the flag is cleared after the check even when no load ran, so
        // later calls never reload.
        if (needsInitialLoad) {
            loadPage(true);
        }
        needsInitialLoad = false;
    }

    public void onLoadData() {
    }

    public View inflateEmptyView(int layoutId) {
        // Inflated with the content container as parent for its layout params but not attached;
        // the caller must place the view.
        View emptyView = LayoutInflater.from(getContext()).inflate(layoutId, getContentContainer(), false);
        ImageView imgEmpty = emptyView.findViewById(R.id.img_empty);
        imgEmpty.setImageResource(R.drawable.empty_posts_account);
        return emptyView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void refreshAdapterItems() {
        adapter.resume();
    }

    public void resetAdapter() {
        adapter.resetState();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_recycler;
    }

    /**
     * Hook for subclasses; returning true makes initViews install a one-time layout listener that
     * sizes the prompt views.
     */
    public boolean shouldObserveLayout() {
        return false;
    }

    public void loadPage(boolean isRefresh) {
        // A call during a running load is dropped, not queued.
        if (isLoading) {
            return;
        }
        // A refresh restarts at page 1; a load-more call keeps pageNumber, so the override decides
        // which page comes next.
        if (isRefresh) {
            pageNumber = 1;
        }
        onLoadData();
    }

    @Override
    public void initListeners() {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Reports top or not-top on every scroll step, not only when scrolling stops.
                    notifyScrollPosition();
                }
            });
        }
    }

    /**
     * Needs gridLayoutManager from initViews whenever a listener is set; onResume also calls it.
     */
    public final void notifyScrollPosition() {
        if (topVisibilityListener == null) {
            return;
        }
        int firstCompletelyVisibleItemPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
        // An empty list or no fully visible item gives NO_POSITION, which counts as top; if item 3
        // is the first fully visible one, onScrolledFromTop fires instead.
        if (firstCompletelyVisibleItemPosition == 0 || firstCompletelyVisibleItemPosition == RecyclerView.NO_POSITION) {
            topVisibilityListener.onScrolledToTop();
        } else {
            topVisibilityListener.onScrolledFromTop();
        }
    }

    @Override
    public void initData() {
        // Paging flags and the list are reset before the adapter is built so it starts from an
        // empty list.
        isLoading = false;
        hasMore = true;
        pageItems.clear();

        adapter = new DetailPageAdapter(getContext(), pageItems, getListMode(), createAdapterConfig());
        adapter.setListener(() -> onLoadMoreRequested());
        // The adapter is set on the RecyclerView before attachRecyclerView gets the view and page
        // tag.
        recyclerView.setAdapter(adapter);
        adapter.attachRecyclerView(recyclerView, getPageTag());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Context context = getContext();
                if (context == null) {
                    return;
                }
                // Any non-idle state counts as scrolling; idle clears the flag.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    isScrolling = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                }

                // load the next page once the last visible item is within 15 of the end
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // With 60 items, a last visible position of 45 gives 45 + 15 = 60 >= 60 and
                    // loads; position 44 gives 59 and does not.
                    if (hasMore && !isLoading && getGridLayoutManager(BaseListFragment.this).findLastVisibleItemPosition() + 15 >= pageItems.size()) {
                        loadPage(false);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Runs after the adapter and listener are in place, so loaded data has somewhere to go.
        loadPageData();
    }

    /**
     * Static accessors let the anonymous listener and callback classes read the fields of a given
     * fragment.
     */
    public static GridLayoutManager getGridLayoutManager(BaseListFragment instance) {
        return instance.gridLayoutManager;
    }

    public static DetailPageAdapter getAdapter(BaseListFragment instance) {
        return instance.adapter;
    }

    public void showEmptyView() {
        View emptyView = null;
        // Both branches inflate the same layout and differ only in the tip text and, for the
        // user's own page, a hidden publish button.
        if (isSelf) {
            emptyView = inflateEmptyView(R.layout.cv_personcenter_releaseprompt);
            ((TextView) emptyView.findViewById(R.id.tv_empty_tip)).setText(MultiLangManager.getString("self_empty_all_post", R.string.self_empty_all_post));
            ((TextView) emptyView.findViewById(R.id.tv_release)).setText(MultiLangManager.getString("publishPost", R.string.publishPost));

            emptyView.findViewById(R.id.tv_release).setVisibility(View.GONE);
            emptyView.findViewById(R.id.tv_release).setOnClickListener(v -> {
                onCreateClicked(v);
            });
        } else {
            emptyView = inflateEmptyView(R.layout.cv_personcenter_releaseprompt);
            ((TextView) emptyView.findViewById(R.id.tv_empty_tip)).setText(MultiLangManager.getString("noDynamic", R.string.noDynamic));
            ((TextView) emptyView.findViewById(R.id.tv_release)).setText(MultiLangManager.getString("publishPost", R.string.publishPost));
        }
        // The built view replaces the helper's state view under key 4.
        promptHelper.replaceStateView(4, emptyView);
    }

    public void reloadIfNotLoading() {
        if (!isLoading) {
            loadPage(true);
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void setSingleMode(boolean singleMode) {
        isSingleMode = singleMode;
    }


    /**
     * Replaces the whole list and redraws every item; use updateItemsRange when only a span
     * changed.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setPageItems(List<DetailPageBean> items) {
        if (!isAdded()) {
            return;
        }
        this.pageItems = items;
        if (adapter == null) {
            adapter = new DetailPageAdapter(requireContext(), pageItems, getListMode(), createAdapterConfig());
        }
        adapter.setData(pageItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * A page came back empty: the first page clears the list, and the no-content prompt shows only
     * while nothing is listed; an empty later page keeps the loaded items.
     */
    public void showEmptyPage() {
        if (pageNumber == 1) {
            pageItems.clear();
            // Passing the cleared list back makes the adapter redraw with no items.
            setPageItems(pageItems);
        }
        if (pageItems.isEmpty()) {
            showNoContent();
        } else {
            resetPrompt();
        }
    }

    @Override
    public PromptHelper.PromptCallback createPromptCallback() {
        return new PromptHelper.PromptCallback() {
            @Override
            public void onPromptReset() {
                if (getAdapter(BaseListFragment.this) != null) {
                    getAdapter(BaseListFragment.this).resetState();
                }
            }

            @Override
            public boolean canShowPrompt() {
                // True only when an adapter exists and at least one item is listed.
                if (getAdapter(BaseListFragment.this) != null && getAdapter(BaseListFragment.this) != null && pageItems != null && pageItems.size() > 0) {
                    return true;
                }
                return false;
            }

            @Override
            public void onLoadingAction() {
                if (getAdapter(BaseListFragment.this) != null) {
                    getAdapter(BaseListFragment.this).showLoading();
                }
            }

            @Override
            public void onNoContentAction() {
                if (getAdapter(BaseListFragment.this) != null) {
                    getAdapter(BaseListFragment.this).showNoMore();
                }
            }

            @Override
            public void onRetry(int errorCode) {
                // The error code is ignored; every retry shows loading and reloads from page 1.
                showLoadingWithCallback();
                loadPage(true);
            }

            @Override
            public void onErrorAction() {
                if (getAdapter(BaseListFragment.this) != null) {
                    getAdapter(BaseListFragment.this).showError();
                }
            }
        };
    }

    public abstract String getPageTag();

    @Override
    public void initViews(View view) {
        // Paired with unregisterEventBus in onDestroyView, so events reach the fragment only while
        // its view exists.
        registerEventBus();
        setLazyLoadEnabled(true);
        // TextUtils.equals treats two nulls as equal, so a null uid with no userId argument also
        // counts as self; missing arguments give false.
        isSelf = getArguments() != null && TextUtils.equals(UserInfo.getInstance().uid, getArguments().getString("userId"));
        recyclerView = view.findViewById(R.id.recyclerview);
        // Three columns; the item decoration below relies on span indices 0 to 2.
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // thin gaps between the three grid columns
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = layoutParams.getSpanIndex();
                // Left column gets 1 px on its right, right column 1 px on its left, the middle
                // column 1 px on both sides, and every cell 2 px below.
                if (spanIndex == 0) {
                    outRect.set(0, 0, 1, 2);
                } else if (spanIndex == 2) {
                    outRect.set(1, 0, 0, 2);
                } else {
                    outRect.set(1, 0, 1, 2);
                }
            }
        });

        if (promptHelper != null && shouldObserveLayout()) {
            getContentContainer().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs the empty-view setup once the container has been laid out and its
                    // screen position is known.
                    showEmptyView();
                    int[] pos = new int[2];
                    getContentContainer().getLocationOnScreen(pos);
                    // Prompt height is screen height minus the container's top minus the dp_48
                    // size; with a 2000 px screen, top at 300 and 144 px for dp_48, that gives
                    // 1556.
                    promptHelper.setViewsHeight(AppState.screenHeight - pos[1] - DimenUtil.getDimensionPixelSize(getHostActivity(), R.dimen.dp_48));
                    // Removing itself keeps this to one run, since global layout fires on every
                    // layout pass.
                    getContentContainer().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    public abstract ItemClickListener createAdapterConfig();

    public abstract ListMode getListMode();

    public enum PageSource {
        ALL,
        WALLPAGER,
        COLLECT,
        FROM_MESSAGE,
        FROM_SCHEME_ALBUM,
        FROM_DEEPLINK_SCHEME_STORY
    }

    public enum ListMode {Normal, Wallpager}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange event) {
        String mGroupId = event.mGroupId;
        for (int i = 0; i < pageItems.size(); i++) {
            DetailPageBean item = pageItems.get(i);
            String groupId = item.groupId;
            if (mGroupId.equals(groupId)) {
                item.collectNum = event.mCollectNum;
                item.isCollect = event.mCollectstate;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccess(EventReleaseComment event) {
        String mGroupId = event.mGroupId;
        for (int i = 0; i < pageItems.size(); i++) {
            String groupId = pageItems.get(i).groupId;
            if (mGroupId.equals(groupId)) {
                pageItems.get(i).commentNum = event.mCommentNum;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg event) {
        String mGroupId = event.mGroupId;
        // Matches are gathered first and removed afterwards so the list is not changed while being
        // indexed.
        List<DetailPageBean> removeList = new ArrayList<>();
        for (int i = 0; i < pageItems.size(); i++) {
            DetailPageBean item = pageItems.get(i);
            String groupId = item.groupId;
            if (mGroupId.equals(groupId)) {
                removeList.add(item);
            }
        }
        if (removeList.size() > 0) {
            pageItems.removeAll(removeList);
            setPageItems(pageItems);
            // When the last item goes, the adapter footer state is reset and the no-content prompt
            // shown.
            if (pageItems.size() == 0) {
                adapter.resetState();
                showNoContent();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();

        // Paging state is reset so a recreated view starts from page 1 with an empty list; the
        // list object itself is kept.
        pageNumber = 1;
        isLoading = false;
        hasMore = true;
        pageItems.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
        String mAuthorId = event.mAuthorId;
        // The event's boolean becomes the 1 or 0 stored in the item's follow field.
        int isFollowAdd = event.mIsFollowAdd ? 1 : 0;
        for (int i = 0; i < pageItems.size(); i++) {

            DetailPageBean item = pageItems.get(i);
            String authorId = item.authorId;
            if (mAuthorId.equals(authorId)) {
                item.isFllow = isFollowAdd;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeCommentChange(EventLikeCommentChange event) {

        String commentId = event.getCommentId();
        String groupId = event.getGroupId();
        int isLike = event.getIsLike();

        // Without both ids there is nothing to match, so the event is ignored.
        if (TextUtils.isEmpty(commentId) || TextUtils.isEmpty(groupId)) {
            return;
        }

        for (int i = 0; i < pageItems.size(); i++) {
            DetailPageBean item = pageItems.get(i);
            String itemId = item.groupId;
            // Items with no comments counted or no loaded comment list are skipped.
            if (groupId.equals(itemId) && item.commentNum > 0) {

                List<ResponseBody_CommentList.Comment> comments = item.comments;
                if (comments == null || comments.size() <= 0) {
                    continue;
                }

                for (int j = 0; j < comments.size(); j++) {
                    ResponseBody_CommentList.Comment comment = comments.get(j);
                    String id = comment.commentId;
                    if (commentId.equals(id)) {
                        comment.isLike = isLike;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewCollectChange(EventNewCollectChange event) {
        String mGroupId = event.mGroupId;
        for (int i = 0; i < pageItems.size(); i++) {
            DetailPageBean item = pageItems.get(i);
            String groupId = item.groupId;
            if (mGroupId.equals(groupId)) {
                item.collect2Num = event.mCollectNum;
                item.isCollect2 = event.mCollectstate;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // Paired with the resume call in onResume.
            adapter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reports top visibility because the list may have moved while paused.
        notifyScrollPosition();
        if (adapter != null) {
            adapter.resume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWallpaperSaveSuccess(EventSaveSuccess event) {

        // Events without a group id are ignored, since group id is the only match key.
        if (event == null || TextUtils.isEmpty(event.getGroupId())) {
            return;
        }

        boolean needRefresh = false;
        int mRefreshIndex = 0;
        for (int i = 0; i < pageItems.size(); i++) {
            DetailPageBean item = pageItems.get(i);
            if (event.getGroupId().equals(item.groupId)) {
                needRefresh = true;
                // If several items match, all are updated but only the last matching index is
                // redrawn; matches at 2 and 7 redraw only position 7.
                mRefreshIndex = i;
                item.content = event.getContent();
                item.setAuthority(event.getAuthority());
                item.lanlon = event.getLanlon();
                item.addr = event.getAddr();
                item.poiTitle = event.getPoiTitle();
            }
        }

        if (needRefresh && mRefreshIndex < pageItems.size()) {
            // A single-item redraw leaves the rest of the grid unchanged.
            adapter.notifyItemChanged(mRefreshIndex);
        }
    }

    public void setTopVisibilityListener(AccountPageCallback topVisibilityListener) {
        this.topVisibilityListener = topVisibilityListener;
    }
}
