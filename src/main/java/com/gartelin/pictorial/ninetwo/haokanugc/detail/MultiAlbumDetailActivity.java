/*
 * Shows the images of one album (group) as a two-column grid, fetched page by page through
 * GroupModel into dataList, which is the same list object AlbumDetailAdapter renders. The launch
 * helpers put the group id, and optionally the album bean or a type, into the intent. onCreate
 * builds the views and then parseIntent either uses the passed bean or calls loadAlbumInfo, and
 * both paths lead to loadImages. albumType selects one of three layouts in updateViewsByType. In
 * the default (TYPE_MINE) layout, a multi-select mode gathers group ids in selectedGroupIds, and
 * joinWallpaper2 sends them to the server. EventBus subscribers patch the loaded beans when items
 * change elsewhere, and refreshData(true) reloads everything from page 1.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.BaseListFragment;
import com.gartelin.pictorial.ninetwo.base.PromptHelper;
import com.gartelin.pictorial.ninetwo.events.EventChangeGroupName;
import com.gartelin.pictorial.ninetwo.events.EventCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventDeleteImg;
import com.gartelin.pictorial.ninetwo.events.EventExitGroup;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.events.EventJoinWallpaper;
import com.gartelin.pictorial.ninetwo.events.EventLikeCommentChange;
import com.gartelin.pictorial.ninetwo.events.EventNewCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventReleaseComment;
import com.gartelin.pictorial.ninetwo.events.EventRemoveGroupImg;
import com.gartelin.pictorial.ninetwo.events.EventSaveSuccess;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.events.EventUploadImgSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumDetailBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.cloud.group.AlbumSettingActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishUploadActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.http.models.GroupModel;
import com.gartelin.pictorial.ninetwo.http.models.ModelLike;
import com.gartelin.pictorial.ninetwo.views.CV_HkSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlbumDetailAdapter;
import unnamed.AppEventReporter;
import unnamed.AppState;
import unnamed.CommonUtil;
import unnamed.DataCallback;
import unnamed.DeviceCompat;
import unnamed.DimenUtil;
import unnamed.EventBuilder;
import unnamed.ReportEvent;
import unnamed.ItemClickListener;
import unnamed.Logger2;
import unnamed.Logger3;
import unnamed.MultiLangManager;
import androidx.annotation.NonNull;
import unnamed.PullImgManager;
import unnamed.SelectListener;
import unnamed.StatusBarUtils;
import unnamed.ToastUtil;
import unnamed.TrackerUtils;

public class MultiAlbumDetailActivity extends Base92Activity {
    /**
     * Next page to request. loadImages sends it and increments it after each successful page.
     * refreshData(true) sets it back to 1, and a successful page 1 replaces the contents of
     * dataList instead of appending.
     */
    public int pageNum = 1;
    /**
     * This list object is handed to the adapter in initRecycler and setDataList, so in-place
     * additions, removals and bean edits made here are what the adapter works from.
     */
    public List<AlbumDetailBean> dataList = new ArrayList<>();
    // 作品墙类型
    public int albumType;
    public static final int TYPE_OWNER = 1;
    public static final int TYPE_MINE = 2;
    public static final int TYPE_SETTING = 3;
    /**
     * Fallback returned by getIntExtra when the type extra is present but cannot be read as an
     * int.
     */
    public static final int TYPE_DEFAULT = TYPE_MINE;
    public AlbumInfoBean albumInfo; // 壁纸集信息
    /**
     * Copied from getIdentity in updateAlbumInfo and forwarded to the big-image viewer as
     * Key_AlbumRole.
     */
    public int albumRole = 0; // 壁纸集角色

    /**
     * Carried as a String but parsed to an int before every request. A value that does not parse
     * makes loadImages and loadAlbumInfo print the exception and return without sending anything.
     */
    public String groupId;    // 壁纸集id
    public AlbumDetailAdapter adapter;
    public CV_HkSwipeRefreshLayout refreshLayout;

    public ImageView settingView;    // 设置icon
    public ImageView backView;
    public View publishView;
    public TextView titleView;     //  title
    public GridLayoutManager layoutManager;
    /**
     * Set in the onBegin callback of loadImages and cleared by each of its outcomes. refreshData
     * returns early and the scroll listener skips paging while it is set.
     */
    public boolean loading;
    /**
     * Becomes true after each successful page and false after an empty response. The scroll
     * listener requests more only while it is true, so an empty page stops scroll paging until a
     * refresh succeeds again.
     */
    public boolean hasMore;
    public RecyclerView recyclerView;
    public TextView labelView;// 文字说明
    public ConstraintLayout contentLayout;
    public TextView multiSelectView;
    public RelativeLayout joinLayout;
    public TextView joinWallpaperView;
    public ImageView chooseView;
    /**
     * Set once clearPageEvents has sent a page view. updateAlbumInfo reports only while this is
     * still false and the activity is resumed.
     */
    public boolean reported;
    /**
     * Group ids of the currently selected items. The list is created lazily by whichever selection
     * path runs first. joinWallpaper2 joins it with commas, and clearSelection or exitSelectMode
     * empties it.
     */
    public List<String> selectedGroupIds;
    /**
     * True between enterSelectMode and exitSelectMode. While it is set, the back control leaves
     * select mode instead of finishing, and updateAlbumInfo does not overwrite the count title
     * with the album name.
     */
    public boolean selectMode;
    /**
     * Set by selectAll and cleared by clearSelection or by deselecting any single item. While it
     * is set, each idle scroll rebuilds selectedGroupIds from the whole of dataList, so pages
     * loaded after select-all also count as selected.
     */
    public boolean allSelected;

    /**
     * The group id is stored as the String form of the int passed to the launchers. parseIntent
     * calls finish() when this extra is missing or empty.
     */
    public static final String KEY_GROUP_ID_EXTRA = "key_group_id"; // 壁纸集id
    public static final String KEY_ALBUM_BEAN_EXTRA = "key_albumbean";  // 壁纸集bean
    public static final String KEY_ALBUM_TYPE_EXTRA = "key_albumtype"; // 壁纸集类型

    /**
     * Passes an already loaded album bean. parseIntent then derives the type from it and loads
     * images at once without fetching album info first. Any exception from building or starting
     * the intent is printed and swallowed.
     */
    public static void startWithBean(@NonNull Context context, int groupId, AlbumInfoBean bean) {
        try {
            Intent intent = new Intent(context, MultiAlbumDetailActivity.class);
            intent.putExtra(KEY_GROUP_ID_EXTRA, String.valueOf(groupId));
            intent.putExtra(KEY_ALBUM_BEAN_EXTRA, bean);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes only the id. The activity fetches the album info itself and derives the type from its
     * identity.
     */
    public static void startForGroup(@NonNull Context context, int groupId) {
        try {
            Intent intent = new Intent(context, MultiAlbumDetailActivity.class);
            intent.putExtra(KEY_GROUP_ID_EXTRA, String.valueOf(groupId));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The type is applied before the album info arrives. loadAlbumInfo keeps TYPE_SETTING once it
     * is set, but recomputes any other type from the fetched identity.
     */
    public static void startWithType(@NonNull Context context, int groupId, int type) {
        try {
            Intent intent = new Intent(context, MultiAlbumDetailActivity.class);
            intent.putExtra(KEY_GROUP_ID_EXTRA, String.valueOf(groupId));
            intent.putExtra(KEY_ALBUM_TYPE_EXTRA, type);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pull-to-refresh handler: a full reset that reloads both the album info and page 1 of the
     * images.
     */
    private void onRefreshData() {
        refreshData(true);
    }

    /**
     * Finds the clicked bean in dataList via indexOf and does nothing if it is no longer in the
     * list. Otherwise it opens the viewer at that index and sets mLoadedDetailStates to 1 unless
     * it is already 2. The click is reported with the album id only when album info is loaded.
     */
    private void onItemClicked(Object obj) {
        DetailPageBean DetailPageBean = (DetailPageBean) obj;
        int position = dataList.indexOf(DetailPageBean);
        if (position >= 0) {
            openBigImage(position);
            // 设置点击状态
            if (DetailPageBean.mLoadedDetailStates != 2) {
                DetailPageBean.mLoadedDetailStates = 1;
            }
            if (null != albumInfo) {
                reportClickWithLabel("Image", String.valueOf(albumInfo.getAlbumId()));
            }
        }
    }

    /**
     * Sends a page-view event whose item id is the album id, using the page name from
     * getSimpleClassName. With no album info it sends nothing and leaves reported false, so
     * updateAlbumInfo can still report once the info arrives.
     */
    @Override
    public void clearPageEvents() {
        if (TextUtils.isEmpty(getSimpleClassName())) {
            return;
        }
        if (albumInfo != null) {
            ReportEvent eventParams = new EventBuilder().setPage(getSimpleClassName())
                    .setItemId(String.valueOf(albumInfo.getAlbumId())).build();
            AppEventReporter.getInstance().reportPageView(eventParams);
            reported = true;
        }
    }

    /**
     * Asks Glide to cache the smallUrl of each bean in a freshly fetched page, so grid cells can
     * load from cache. Null or empty pages are skipped, and so is any call after the activity has
     * been destroyed.
     */
    public void preloadImages(List<AlbumDetailBean> dataList) {
        if (dataList == null || dataList.size() <= 0) {
            return;
        } else if (isDestroyed()) {
            return;
        }
        for (AlbumDetailBean albumDetailBean : dataList) {
            Glide.with(this).load(albumDetailBean.smallUrl).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).preload();
        }
    }

    // 全选
    public final void selectAll() {
        if (null != adapter) {
            allSelected = true;
            adapter.selectAll();
        }
        titleView.setText(MultiLangManager.getFormattedString("has_select_some", R.string.has_select_some, String.valueOf(adapter.getSelectedCount())));
        if (selectedGroupIds == null) {
            selectedGroupIds = new ArrayList<>();
        }
        // The list is emptied before it is refilled, so calling selectAll repeatedly does not pile
        // up duplicate ids.
        selectedGroupIds.clear();
        List<AlbumDetailBean> selectedItems = adapter.getSelectedItems();
        if (selectedItems != null) {
            for (DetailPageBean DetailPageBean : selectedItems) {
                if (!TextUtils.isEmpty(DetailPageBean.groupId)) {
                    selectedGroupIds.add(DetailPageBean.groupId);
                }
            }
        }

        // 切换成所有图片被选的icon
        chooseView.setImageResource(R.drawable.icon_album_pic_selected);
        if (!selectedGroupIds.isEmpty()) {
            joinWallpaperView.setEnabled(true);
        }
        if (TYPE_MINE == albumType) {
            reportEventWithScreen("Choose_all");
        }
    }

    /**
     * Drops the selection in both selectedGroupIds and the adapter, resets the title count to "0",
     * shows the unchecked icon and disables join. It does not leave select mode: toggleSelectMode
     * uses it on its own, while exitSelectMode calls it first.
     */
    public final void clearSelection() {
        if (null != selectedGroupIds) {
            selectedGroupIds.clear();
        }
        if (null != adapter) {
            adapter.clearSelection();
        }
        allSelected = false;
        titleView.setText(MultiLangManager.getFormattedString("has_select_some", R.string.has_select_some, "0"));
        chooseView.setImageResource(R.drawable.choose_blue_no);
        joinWallpaperView.setEnabled(false);
    }

    /**
     * 取消多选模式
     */
    public final void exitSelectMode() {
        // After clearing the selection, it restores normal browsing: the multi-select entry is
        // shown, pull-to-refresh is re-enabled, the join bar is hidden and the back arrow returns.
        // The title goes back to the album name only when a name is known; otherwise the "0
        // selected" text from clearSelection stays.
        clearSelection();

        multiSelectView.setVisibility(View.VISIBLE);
        selectMode = false;
        adapter.setSelectable(false);
        refreshLayout.setEnabled(true);
        joinLayout.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(albumName)) {
            titleView.setText(albumName);
        }
        backView.setImageResource(R.drawable.icon_back_arrow);
        if (null != selectedGroupIds) {
            selectedGroupIds.clear();
        }
        joinWallpaperView.setEnabled(false);
        if (null != adapter) {
            adapter.exitSelectMode();
        }
    }

    /**
     * Pull-to-refresh is disabled while selecting, and the join bar and a "0 selected" title are
     * shown. The back icon changes to cancel, and because selectMode is now true, the back click
     * calls exitSelectMode. Join starts enabled only if ids are already in the list. The "Choose"
     * event is reported only for TYPE_MINE.
     */
    public final void enterSelectMode() {
        selectMode = true;
        refreshLayout.setEnabled(false);
        joinLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(MultiLangManager.getFormattedString("has_select_some", R.string.has_select_some, "0"));
        backView.setImageResource(R.drawable.icon_cancel_hei);
        if (selectedGroupIds == null) {
            selectedGroupIds = new ArrayList<>();
        }
        if (null != adapter) {
            adapter.enterSelectMode();
        }
        if (!selectedGroupIds.isEmpty()) {
            joinWallpaperView.setEnabled(true);
        } else {
            joinWallpaperView.setEnabled(false);
        }
        multiSelectView.setVisibility(View.GONE);
        if (TYPE_MINE == albumType) {
            reportEventWithScreen("Choose");
        }
    }

    /**
     * Runs two PullImgManager calls, countImgs and getImgMode, for the given group.
     * onRemoveGourpImage calls this once for each loaded item that matches the removed group.
     */
    public final void unbindGroup(String groupId) {
        PullImgManager.getInstance().countImgs(this, groupId);
        PullImgManager.getInstance().getImgMode(this, groupId);
    }

    /**
     * Requests page pageNum for the numeric group id. Callbacks update loading, hasMore and the
     * refresh spinner, and success merges the page into dataList.
     */
    public final void loadImages(boolean isReset) {
        int id;
        try {
            id = Integer.parseInt(groupId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        GroupModel.getMultiAlbumImagesList(this, id, pageNum, 1, new DataCallback<List<AlbumDetailBean>>() {
            private void showEmptyViewOnUi() {
                showEmptyView();
            }

            @Override
            public void onBegin() {
                loading = true;
            }

            @Override
            public void onDataSucess(List<AlbumDetailBean> array) {
                loading = false;
                // Only an empty response ends paging, so hasMore is set again on every successful
                // page, including after a reset.
                hasMore = true;
                refreshLayout.setRefreshing(false);
                sendTipsStartMessage();
                preloadImages(array);
                // Clearing depends on pageNum being 1, not on isReset, and refreshData(true) sets
                // pageNum to 1 before calling here.
                if (pageNum == 1) {
                    dataList.clear();
                }
                // When the list was empty before this page (first page or just cleared), the
                // adapter is rebound in full. Otherwise only the appended range is announced. For
                // example, with 20 items loaded and a page of 20 arriving, the call is
                // notifyItemRangeInserted(20, 20).
                int positionStart = dataList.size();
                dataList.addAll(array);
                if (positionStart == 0) {
                    setDataList(dataList);
                } else {
                    adapter.notifyItemRangeInserted(positionStart, array.size());
                }
                pageNum++;
                sendTipsPauseMessage();
                // 首次加载如果数据小于20，继续拉取
                if (dataList.size() < 20) {
                    refreshData(false);
                }
            }

            @Override
            public void onDataEmpty() {
                Logger2.log(TAG, "onDataEmpty 11111111111");
                // On an empty response, the grid is emptied only for a reset or for page 1. On
                // later pages the loaded items stay, and hasMore turning false stops further
                // scroll requests.
                if (isReset || pageNum == 1) {
                    dataList.clear();
                    setDataList(dataList);
                }
                loading = false;
                hasMore = false;
                if (!isFinishing()) {
                    refreshLayout.setRefreshing(false);
                    resumeTips();
                }
            }

            @Override
            public void onDataFailed(String arg0) {
                loading = false;
                if (!isFinishing()) {
                    refreshLayout.setRefreshing(false);
                    showServerErrorLayout();
                    // A failed request shows the server-error layout and then posts the
                    // empty-state prompt through runOnUiThread.
                    runOnUiThread(() -> showEmptyViewOnUi());
                }
            }

            // A network error clears only the loading state and leaves hasMore unchanged, so the
            // next qualifying scroll tries the same page again.
            @Override
            public void onNetError() {
                loading = false;
                refreshLayout.setRefreshing(false);
                if (!isFinishing()) {
                    showNetErrorLayout();
                }
            }
        });
    }

    /**
     * Ignored on a double click. If login is required, the login prompt is shown. Otherwise the
     * current albumInfo is handed over through PublishUploadActivity's static field before the
     * publish picker starts. The "Create" click is reported whenever album info exists, including
     * when login was requested.
     */
    public final void onPublishClick(View view) {
        if (CommonUtil.isDoubleClick(view)) {
            return;
        }
        if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
            LoginHelper.requireLogin(null);
        } else {
            PublishUploadActivity.albumInfo = albumInfo;
            PublishSelectActivity.startWithTag(MultiAlbumDetailActivity.this, null, null);
        }
        if (null != albumInfo) {
            reportClickWithLabel("Create", String.valueOf(albumInfo.getAlbumId()));
        }
    }

    /**
     * Does nothing until album info has loaded, because AlbumSettingActivity is launched with both
     * the id and the bean.
     */
    public final void onSettingClick(View view) {
        if (CommonUtil.isDoubleClick(view)) {
            return;
        }
        if (null == albumInfo) {
            return;
        }
        AlbumSettingActivity.launch(this, groupId, albumInfo);
    }

    /**
     * Reads the group id, then picks a path. With a bean, the type is derived from it and images
     * load straight away. Without one, an optional type extra is applied first and
     * loadAlbumInfo(true, true) fetches the info, which in turn loads the images.
     */
    public void parseIntent() {
        Intent intent = getIntent();
        if (!intent.hasExtra(KEY_GROUP_ID_EXTRA)) { // 没有传值强制finish,否则groupid为null
            finish();
        }
        groupId = intent.getStringExtra(KEY_GROUP_ID_EXTRA);
        if (TextUtils.isEmpty(groupId)) {
            finish();
        }
        albumInfo = getIntent().getParcelableExtra(KEY_ALBUM_BEAN_EXTRA);
        if (albumInfo != null) {
            updateAlbumInfo(albumInfo);
            // Identity 1 or 2 gives TYPE_OWNER and any other value gives TYPE_MINE, the same rule
            // loadAlbumInfo applies.
            albumType = (albumInfo.getIdentity() == 1)
                    || (albumInfo.getIdentity() == 2)
                    ? TYPE_OWNER : TYPE_MINE;
            loadImages(true);
            updateViewsByType();
        } else {
            // With neither a bean nor a type extra, albumType stays 0 and the layout is not
            // adjusted until loadAlbumInfo succeeds.
            if (intent.hasExtra(KEY_ALBUM_TYPE_EXTRA)) {
                albumType = intent.getIntExtra(KEY_ALBUM_TYPE_EXTRA, TYPE_DEFAULT);
                updateViewsByType();
            }
            loadAlbumInfo(true, true);
        }
    }

    // 初始化加载异常布局
    public final void initLayoutListener() {
        initTipsController(this, contentLayout, createSelectCallback());
        if (promptHelper == null) {
            return;
        }
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showEmptyView();
                int[] location = new int[2];
                contentLayout.getLocationOnScreen(location);
                promptHelper.setHeight(AppState.screenHeight - location[1] - DimenUtil.getDimenPixels(getWeakActivity(), R.dimen.dp_50));
                contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Sets up the two-column grid, the spacing decoration, scroll-driven paging and the adapter
     * together with its selection callbacks, which keep selectedGroupIds and the select-mode
     * chrome in step with taps.
     */
    public final void initRecycler() {
        if (null == recyclerView) {
            return;
        }
        int gap = DimenUtil.getDimenPixels(this, R.dimen.dp_6);
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                // 获当前view的位置在网格中的占的列
                lp.getSpanIndex();
                // The column is chosen from the parity of the adapter position. Even positions (0,
                // 2, …) sit in the left column, with 2×gap on the outer left and gap/2 on the
                // inner right, and odd positions get the mirror image. For example, with gap 18px,
                // position 3 gives (3+1)%2 == 0, so it is a right cell with right 36 and left 9.
                if ((parent.getChildAdapterPosition(view) + 1) % 2 == 0) {
                    outRect.right = gap * 2;
                    outRect.left = gap / 2;
                } else {
                    outRect.left = gap * 2;
                    outRect.right = gap / 2;
                }
                outRect.bottom = gap;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked both when scrolling settles and when a drag starts. The next page loads
                // once the last visible position plus 6 reaches the list size. For example, with
                // 40 items, a last visible position of 34 gives 40 ≥ 40, so a load starts.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (hasMore && !loading && layoutManager.findLastVisibleItemPosition() + 6 >= dataList.size()) {
                        refreshData(false);
                    }
                    // While everything is selected, each idle scroll rebuilds the ids from the
                    // whole of dataList, so newly paged items are included. Unlike selectAll, this
                    // path does not skip empty group ids.
                    if (allSelected && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (selectedGroupIds == null) {
                            selectedGroupIds = new ArrayList<>();
                        } else {
                            selectedGroupIds.clear();
                        }
                        for (DetailPageBean DetailPageBean : dataList) {
                            selectedGroupIds.add(DetailPageBean.groupId);
                        }
                        if (selectMode) {
                            titleView.setText(MultiLangManager.getFormattedString("has_select_some", R.string.has_select_some, String.valueOf(selectedGroupIds.size())));
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });

        adapter = new AlbumDetailAdapter(this, dataList, getItemClickListener(), new SelectListener<AlbumDetailBean>() {

            // Adds the id only when it is non-empty and not already listed, so the list stays free
            // of duplicates. The checked icon appears when the id count equals dataList.size().
            // For example, selecting the 12th of 12 loaded items switches the icon to fully
            // selected.
            @Override
            public void onSelect(AlbumDetailBean item, int position) {
                Logger3.log("MultiAlbumDetailActivity", "onSelect position " + position);
                if (selectedGroupIds == null) {
                    selectedGroupIds = new ArrayList<>();
                }
                if (!TextUtils.isEmpty(item.groupId) && !selectedGroupIds.contains(item.groupId)) {
                    selectedGroupIds.add(item.groupId);
                }

                if (!selectedGroupIds.isEmpty()) {
                    joinWallpaperView.setEnabled(true);
                    // 所有图片都勾选了
                    if (selectedGroupIds.size() == dataList.size()) {
                        chooseView.setImageResource(R.drawable.icon_album_pic_selected);
                    } else {
                        chooseView.setImageResource(R.drawable.choose_blue_no);
                    }
                } else {
                    joinWallpaperView.setEnabled(false);
                }

                titleView.setText(MultiLangManager.getFormattedString("has_select_some", R.string.has_select_some, String.valueOf(selectedGroupIds.size())));
            }

            // Clears allSelected so the idle-scroll rebuild no longer re-adds every id, switches
            // the icon to unchecked and removes the first occurrence of the id. The join button
            // stays enabled only while ids remain.
            @Override
            public void onCancelSelect(AlbumDetailBean item, int position) {
                Logger3.log("MultiAlbumDetailActivity", "cancelSelect position " + position);
                if (selectedGroupIds == null) {
                    selectedGroupIds = new ArrayList<>();
                }
                allSelected = false;
                adapter.setSelectable(false);
                // 切换成所有图片未被选的icon
                chooseView.setImageResource(R.drawable.choose_blue_no);
                if (!TextUtils.isEmpty(item.groupId)) {
                    selectedGroupIds.remove(item.groupId);
                }
                if (!selectedGroupIds.isEmpty()) {
                    joinWallpaperView.setEnabled(true);
                } else {
                    joinWallpaperView.setEnabled(false);
                }

                titleView.setText(MultiLangManager.getFormattedString("has_select_some", R.string.has_select_some, String.valueOf(selectedGroupIds.size())));
            }
        });

        // The adapter's retry hook forwards to retryLoad, which asks promptHelper to retry.
        adapter.setListener(() -> retryLoad());

        recyclerView.setAdapter(adapter);
    }

    /**
     * Sets four spinner colours, and a swipe triggers the full reset through onRefreshData.
     */
    public final void initRefresh() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(() -> {
            onRefreshData();
        });
    }

    /**
     * Binds every view the rest of the class writes to. It must run before parseIntent, because
     * the load callbacks and updateAlbumInfo use these fields.
     */
    public final void initViews() {
        refreshLayout = findViewById(R.id.swiperefresh_container);
        initRefresh();
        titleView = findViewById(R.id.tv_album_name);
        labelView = findViewById(R.id.tv_album_label);
        contentLayout = findViewById(R.id.cons_recycler);
        recyclerView = findViewById(R.id.recycler_group);
        backView = findViewById(R.id.iv_back);
        // In select mode the back control cancels the selection; otherwise it closes the screen.
        findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    exitSelectMode();
                } else {
                    finish();
                }
            }
        });

        settingView = findViewById(R.id.iv_setting);
        settingView.setOnClickListener(v -> onSettingClick(v));
        publishView = findViewById(R.id.img_publish);
        publishView.setOnClickListener(v -> onPublishClick(v));
        multiSelectView = findViewById(R.id.tv_multi_select);
        joinLayout = findViewById(R.id.rl_join);
        // On devices that are not compact, the join bar height is set to 66dp; compact devices
        // keep the height from the layout.
        if (!DeviceCompat.isCompact()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) joinLayout.getLayoutParams();
            layoutParams.height = DimenUtil.getDimenPixels(this, R.dimen.dp_66);
            joinLayout.setLayoutParams(layoutParams);
        }
        chooseView = findViewById(R.id.iv_choose);
        joinWallpaperView = findViewById(R.id.tv_join_wallpaper);
        // Plays the scale animation on the button and submits the current selection.
        joinWallpaperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(MultiAlbumDetailActivity.this, R.anim.view_scale));
                joinWallpaper2();
            }
        });
        // The select label switches between select-all and clearing the selection.
        findViewById(R.id.ll_select_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectMode();
            }
        });
        initRecycler();
        initLayoutListener();
    }

    /**
     * Shows the failure toast through runOnUiThread, so it appears from the UI thread whichever
     * thread calls this. Nothing is shown once the activity is finishing.
     */
    public final void showJoinFailed() {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(MultiAlbumDetailActivity.this, MultiLangManager.getString("join_wallpaper_fail", R.string.join_wallpaper_fail));
                }
            });
        }
    }

    /**
     * 加入壁纸集
     */
    public final void joinWallpaper2() {
        if (null == selectedGroupIds) {
            return;
        }
        // Let's Start using Strings and collecting them as a joined list
        String ids = selectedGroupIds.stream().map(e -> String.valueOf(e)).collect(Collectors.joining(","));
        ModelLike modelLike = new ModelLike();
        modelLike.joinWallpaper(this, ids, new DataCallback<Object>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(Object obj) {
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The "Choose_join" event is reported only for TYPE_MINE albums.
                            if (albumType == TYPE_MINE) {
                                reportEventWithScreen("Choose_join");
                            }
                            if (null != selectedGroupIds && null != dataList) {
                                for (String id : selectedGroupIds) {
                                    for (DetailPageBean DetailPageBean : dataList) {
                                        if (!TextUtils.isEmpty(id) && id.equals(DetailPageBean.groupId)) {
                                            DetailPageBean.isCollect2 = "1";
                                        }
                                    }
                                }
                            }
                            if (null != selectedGroupIds && null != dataList) {
                                for (String id : selectedGroupIds) {
                                    for (DetailPageBean DetailPageBean : dataList) {
                                        if (!TextUtils.isEmpty(id) && id.equals(DetailPageBean.groupId)) {
                                            DetailPageBean.isCollect2 = "1";
                                        }
                                    }
                                }
                            }
                            // exitSelectMode empties selectedGroupIds, so the beans have to be
                            // marked before this call. The event still carries the ids because
                            // they were joined into the string earlier.
                            exitSelectMode();
                            EventBus.getDefault().post(new EventJoinWallpaper(ids));
                            EventBus.getDefault().post(new EventShowTip(39));
                        }
                    });
                }
            }

            @Override
            public void onDataEmpty() {
                showJoinFailed();
            }

            @Override
            public void onNetError() {
                showJoinFailed();
            }

            @Override
            public void onDataFailed(String arg0) {
                showJoinFailed();
            }
        });
    }

    // 切换勾选模式
    public final void toggleSelectMode() {
        if (allSelected) {
            multiSelectView.setVisibility(View.GONE);
            clearSelection();
        } else {
            selectAll();
        }
    }

    /**
     * Page name used for reports: ownerAlbumPageName for TYPE_OWNER, albumPageName for any other
     * type.
     */
    @Override
    public String getSimpleClassName() {
        if (albumType == TYPE_OWNER) {
            return AppEventReporter.getInstance().ownerAlbumPageName;
        }
        return AppEventReporter.getInstance().albumPageName;
    }

    @Override
    public View getStatusBarView() {
        return findViewById(R.id.rootView);
    }

    /**
     * Last album name seen by updateAlbumInfo. exitSelectMode restores the title from it.
     */
    public String albumName;

    /**
     * True only for identity 1, whereas identity 2 still counts as TYPE_OWNER for the layout. It
     * is passed to the viewer as Key_IsOwner.
     */
    public boolean isOwner = false;

    /**
     * view的钩子, 重试
     */
    private void retryLoad() {
         if (null != promptHelper) {
             promptHelper.notifyRetry();
         }
    }

    /**
     * Points both the field and the adapter at the given list and rebinds everything. Callers in
     * this class pass dataList itself, so in effect this is a full refresh notification.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setDataList(List<AlbumDetailBean> list) {
        this.dataList = list;
        adapter.setItems(dataList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing while an image request is in flight. A reset goes back to page 1 and refetches
     * album info before loading the images; without a reset, the next page is requested.
     */
    public final void refreshData(boolean isReset) {
        if (loading) {
            return;
        }
        if (isReset) {
            pageNum = 1;
            // With isUpdateView false, loadAlbumInfo updates the info, title and label but does
            // not call loadImages itself, so the images are requested only once, by the line that
            // follows.
            loadAlbumInfo(false, true);
        }
        loadImages(isReset);
    }

    /**
     * isUpdateView decides whether a successful fetch recomputes the type, redraws the layout and
     * loads images, and isRefresh is forwarded to loadImages. Empty and failed responses show the
     * server-error layout only when isUpdateView is set, while a network error shows its layout in
     * every case.
     */
    public void loadAlbumInfo(boolean isUpdateView, boolean isRefresh) {
        int id;
        try {
            id = Integer.parseInt(groupId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        GroupModel.getMultiAlbumInfo(this, id, new DataCallback<AlbumInfoBean>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(AlbumInfoBean obj) {
                albumInfo = obj;
                updateAlbumInfo(obj);
                if (isUpdateView) {
                    if (albumInfo != null) {
                        // TYPE_SETTING, once set from the intent, survives this recomputation;
                        // every other type follows the identity.
                        if (TYPE_SETTING != albumType) {
                            albumType = (albumInfo.getIdentity() == 1) ||
                                    (albumInfo.getIdentity() == 2) ? TYPE_OWNER : TYPE_MINE;
                        }
                        if (!isFinishing()) {
                            // The layout update is posted to the UI thread, while loadImages is
                            // started directly afterwards.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateViewsByType();
                                }
                            });
                        }
                        loadImages(isRefresh);
                    } else {
                        showServerErrorLayout();
                    }
                }
            }

            @Override
            public void onDataEmpty() {
                if (isUpdateView) {
                    showServerErrorLayout();
                }
            }

            @Override
            public void onNetError() {
                showNetErrorLayout();
            }

            @Override
            public void onDataFailed(String arg0) {
                if (isUpdateView) {
                    showServerErrorLayout();
                }
            }
        });
    }

    /**
     * Inflates a new empty-state view, with its icon and localized "no images" text, each time it
     * runs and hands it to promptHelper through replacePromptView.
     */
    public void showEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.cv_personcenter_releaseprompt, contentLayout, false);
        ((ImageView)emptyView.findViewById(R.id.img_empty)).setImageResource(R.drawable.empty_posts_account_grey);
        ((TextView)emptyView.findViewById(R.id.tv_empty_tip)).setText(MultiLangManager.getString("noImages", R.string.noImages));
        promptHelper.replacePromptView(4, emptyView);
    }

    /**
     * A null album finishes the screen. The title shows the album name unless the type is
     * TYPE_SETTING, which uses a fixed string, or select mode is active, where the title shows the
     * count. Permission 1 labels the album open, and any other value labels it private. A page
     * view is reported here when the info arrives after onResume and nothing has been reported
     * yet.
     */
    @SuppressLint("SetTextI18n")
    public final void updateAlbumInfo(AlbumInfoBean albumInfo) {
        if (albumInfo == null) {
            finish();
            return;
        }
        albumName = albumInfo.getAlbumName();
        if (TYPE_SETTING != albumType && !selectMode) {
            if (!TextUtils.isEmpty(albumName)) {
                titleView.setText(albumName);
            }
        }
        if (AppState.screenWidth > 0) {
            // The division happens first, in ints; for example, a 1080px screen gives 1080/5*3 =
            // 648px.
            titleView.setMaxWidth(AppState.screenWidth / 5 * 3);
        }
        labelView.setText(albumInfo.getPermissions() == 1 ?
                MultiLangManager.getString("open", R.string.open) : MultiLangManager.getString("privacy", R.string.privacy));

        albumRole = albumInfo.getIdentity();
        isOwner = albumInfo.getIdentity() == 1;
        if (resumed && !reported) {
            clearPageEvents();
        }
    }

    /**
     * Opens the full-screen viewer at the given index, passing the group, ownership, role and
     * paging state in a "Key_Args" bundle. It also sends a copy of dataList to TrackerUtils.
     * Key_PageNum is already the next page to request, because loadImages increments pageNum after
     * each page.
     */
    public final void openBigImage(int position) {
        Intent intent = new Intent(getWeakActivity(), BigImageFlowActivity.class);
        intent.putExtra("Key_Page", BaseListFragment.PageSource.WALLPAGER);
        Bundle bundle = new Bundle();
        TrackerUtils.reportImages(7, new ArrayList<>(dataList));
        bundle.putInt("Key_Index", position);
        bundle.putString("Key_GroupId", groupId);
        bundle.putBoolean("Key_IsOwner", isOwner);
        bundle.putInt("Key_PageNum", pageNum);
        bundle.putInt("key_FromType", 7);
        bundle.putInt("Key_AlbumRole", albumRole);
        intent.putExtra("Key_Args", bundle);
        getWeakActivity().startActivity(intent);
    }

    /**
     * Colours the status bar f5f5f5, passing applyStatusBar the inverse of the dark-mode flag.
     */
    @Override
    public void applyWindowInsets() {
        StatusBarUtils.applyStatusBar(getWindow(),
                getResources().getColor(R.color.color_f5f5f5), !StatusBarUtils.isDarkMode(this));
    }

    /**
     * Links promptHelper to this screen. A retry pauses the tips and runs a full refresh.
     * canShowPrompt is true only when the adapter exists and dataList is non-empty. The error,
     * no-content and loading actions are forwarded to the matching adapter methods.
     */
    public final PromptHelper.PromptCallback createSelectCallback() {
        return new PromptHelper.PromptCallback() {
            @Override
            public void onRetry(int errorCode) {
                sendTipsPauseMessage();
                refreshData(true);
            }

            @Override
            public void onPromptReset() {
                if (null != adapter) {
                    adapter.resetState();
                }
            }

            @Override
            public boolean canShowPrompt() {
                return null != adapter && null != dataList && dataList.size() > 0;
            }

            @Override
            public void onErrorAction() {
                if (null != adapter) {
                    adapter.showError();
                }
            }

            @Override
            public void onNoContentAction() {
                if (null != adapter) {
                    adapter.showNoMore();
                }
            }

            @Override
            public void onLoadingAction() {
                if (null != adapter) {
                    adapter.showLoading();
                }
            }
        };
    }

    /**
     * The name is updated only when the event's albumId matches the loaded album, and an empty
     * name leaves the title unchanged. A permission change makes the label visible; only values 1
     * and 2 set new text, and any other value keeps the previous text. Without album info the
     * event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeGroupName(EventChangeGroupName event) {
        if (null == event) {
            return;
        }
        if (null != albumInfo) {
            if (event.albumId.equals(String.valueOf(albumInfo.getAlbumId()))) {
                albumInfo.setAlbumName(event.name);
                if (!TextUtils.isEmpty(event.name)) {
                    titleView.setText(event.name);
                    titleView.requestLayout();
                }
            }
            if (event.permissions != albumInfo.getPermissions()) {
                albumInfo.setPermissions(event.permissions);
                labelView.setVisibility(View.VISIBLE);
                if (event.permissions == 1) {
                    labelView.setText(MultiLangManager.getString("albumPermissionsOpen", R.string.albumPermissionsOpen));
                } else if (event.permissions == 2) {
                    labelView.setText(MultiLangManager.getString("albumPermissionsIntimate", R.string.albumPermissionsIntimate));
                }
                labelView.requestLayout();
            }
        }
    }

    /**
     * Forwards each grid tap to onItemClicked.
     */
    public ItemClickListener getItemClickListener() {
        return item -> {
            onItemClicked(item);
        };
    }

    /**
     * ----------------------------------------------------------------
     * handle event
     * ----------------------------------------------------------------
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange mEvent) {
        String mGroupId = mEvent.mGroupId;
        String mState = mEvent.mCollectstate;
        int mCollectNum = mEvent.mCollectNum;
        if (dataList == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean DetailPageBean = dataList.get(i);
            if (mGroupId.equals(DetailPageBean.groupId)) {
                DetailPageBean.collectNum = mCollectNum;
                DetailPageBean.isCollect = mState;
            }
        }
    }

    /**
     * Copies the new comment count into every loaded bean with the matching groupId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccess(EventReleaseComment mEvent) {
        String mGroupId = mEvent.mGroupId;
        int mCommentNum = mEvent.mCommentNum;
        if (dataList == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean DetailPageBean = dataList.get(i);
            if (mGroupId.equals(DetailPageBean.groupId)) {
                DetailPageBean.commentNum = mCommentNum;
            }
        }
    }

    /**
     * Leaving a group triggers a full reload of the info and page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventExitGroup(EventExitGroup event) {
        if (event != null) {
            refreshData(true);
        }
    }

    /**
     * Maps the follow flag to 1 or 0 and stores it on every loaded bean by the same author.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange mEvent) {
        String mAuthorId = mEvent.mAuthorId;
        int mState = mEvent.mIsFollowAdd ? 1 : 0;
        if (dataList == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean DetailPageBean = dataList.get(i);
            if (mAuthorId.equals(DetailPageBean.authorId)) {
                DetailPageBean.isFllow = mState;
            }
        }
    }

    /**
     * Events without a comment id or group id are ignored. Only beans of that group with a
     * positive comment count and a non-empty comment list are searched, and isLike is set on the
     * matching comment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeCommentChange(EventLikeCommentChange mEvent) {
        String commentId = mEvent.getCommentId();
        String groupId = mEvent.getGroupId();
        int isLike = mEvent.getIsLike();
        if (TextUtils.isEmpty(commentId) || TextUtils.isEmpty(groupId)) {
            return;
        }
        if (dataList == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean DetailPageBean = dataList.get(i);
            if (groupId.equals(DetailPageBean.groupId) && DetailPageBean.commentNum > 0) {
                List<ResponseBody_CommentList.Comment> commentList = DetailPageBean.comments;
                if (commentList == null || commentList.size() <= 0) {
                    continue;
                }
                ResponseBody_CommentList.Comment comment;
                for (int j = 0; j < commentList.size(); j++) {
                    comment = commentList.get(j);
                    if (commentId.equals(comment.commentId)) {
                        comment.isLike = isLike;
                    }
                }
            }
        }
    }

    /**
     * Updates the same isCollect2 and count fields that joinWallpaper2 marks after a successful
     * join.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewCollectChange(EventNewCollectChange mEvent) {
        String mGroupId = mEvent.mGroupId;
        String mState = mEvent.mCollectstate;
        int mCollectNum = mEvent.mCollectNum;
        if (dataList == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean DetailPageBean = dataList.get(i);
            if (mGroupId.equals(DetailPageBean.groupId)) {
                DetailPageBean.collect2Num = mCollectNum;
                DetailPageBean.isCollect2 = mState;
            }
        }
    }

    /**
     * 删除作品
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg mEvent) {
        String mGroupId = mEvent.mGroupId;
        if (dataList == null) {
            return;
        }
        List<DetailPageBean> removeList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean DetailPageBean = dataList.get(i);
            if (mGroupId.equals(DetailPageBean.groupId)) {
                removeList.add(DetailPageBean);
            }
        }
        if (removeList.size() > 0) {
            dataList.removeAll(removeList);
            setDataList(dataList);
            if (dataList.size() == 0) {
                adapter.resetState();
                resumeTips();
            }
        }
    }

    /**
     * Works like onDeleteImage, but also calls unbindGroup for each matching bean before it is
     * removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveGourpImage(EventRemoveGroupImg mEvent) {
        String mGroupId = mEvent.mGroupId;
        if (dataList == null) {
            return;
        }
        List<DetailPageBean> removeList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean DetailPageBean = dataList.get(i);
            if (mGroupId.equals(DetailPageBean.groupId)) {
                removeList.add(DetailPageBean);
                unbindGroup(mGroupId);
            }
        }
        if (removeList.size() > 0) {
            dataList.removeAll(removeList);
            setDataList(dataList);
            if (dataList.size() == 0) {
                adapter.resetState();
                resumeTips();
            }
        }
    }

    /**
     * The bus is registered before any loading starts, and initViews runs before parseIntent
     * because parseIntent and its callbacks write to the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
        setContentView(R.layout.activity_multi_album_detail);
        initViews();
        pageNum = 1;
        parseIntent();
    }

    /**
     * Unregisters from the bus so events stop reaching this activity once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Reports a page view on every resume once album info is known; this path does not check
     * reported.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != albumInfo) {
            clearPageEvents();
        }
    }

    /**
     * Unlike the MAIN-thread handlers, this one uses EventBus's default posting-thread mode. A
     * save with a non-empty group id triggers a full refresh.
     */
    @Subscribe
    public void onWallpaperSaveSuccess(EventSaveSuccess mEvent) {
        if (null != mEvent && !TextUtils.isEmpty(mEvent.getGroupId())) {
           refreshData(true);
        }
    }

    /**
     * For TYPE_OWNER and TYPE_SETTING, the settings icon and label appear only once album info
     * exists. TYPE_OWNER also shows publish, while TYPE_SETTING hides it and uses a fixed title.
     * Any other type hides settings, publish and label, and wires the multi-select entry to
     * enterSelectMode.
     */
    public void updateViewsByType() {
        if (TYPE_OWNER == albumType) {
            if (null == albumInfo) {
                settingView.setVisibility(View.GONE);
                labelView.setVisibility(View.GONE);
            } else {
                settingView.setVisibility(View.VISIBLE);
                labelView.setVisibility(View.VISIBLE);
            }
            publishView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            multiSelectView.setVisibility(View.GONE);
            joinLayout.setVisibility(View.GONE);
        } else if (TYPE_SETTING == albumType) {
            if (null == albumInfo) {
                settingView.setVisibility(View.GONE);
                labelView.setVisibility(View.GONE);
            } else {
                settingView.setVisibility(View.VISIBLE);
                labelView.setVisibility(View.VISIBLE);
            }
            publishView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(getResources().getString(R.string.account_my_set_as));
            multiSelectView.setVisibility(View.GONE);
            joinLayout.setVisibility(View.GONE);
        } else {
            settingView.setVisibility(View.GONE);
            publishView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            labelView.setVisibility(View.GONE);
            multiSelectView.setVisibility(View.VISIBLE);
            multiSelectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterSelectMode();
                }
            });
            joinLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When album info is known, builds a tip event with the album's getIsLsVisable value and
     * passes it to handleShowTip directly instead of posting it on the bus. It then runs a full
     * refresh, with or without album info.
     */
    @Subscribe
    public void uploadImageSuccess(EventUploadImgSuccess mEvent) {
        if (null != albumInfo) {
            EventShowTip mEvent1 = new EventShowTip(3);
            mEvent1.setCloudTipsType(3);
            mEvent1.setHasGroups(true);
            mEvent1.setIsGroupVisible(albumInfo.getIsLsVisable());
            mEvent1.setAuthority(2);
            handleShowTip(mEvent1);
        }

        refreshData(true);
    }
}
