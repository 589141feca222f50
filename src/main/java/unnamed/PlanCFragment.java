/*
 * Drives a horizontally paged, full-screen image story list with edge pull gestures, a gift entry,
 * event reporting and inserted native ad cards. onCreate reads the input image id, requests gift
 * status, starts the initial page loader and an optional preload; initViews then builds the
 * adapter over dataList, the pager layout manager and the listeners. Fetched pages pass through
 * mergeDuplicateDetailPageBean and refreshData, which either replaces or appends dataList and
 * attaches the adapter on first use. Page changes update currentPosition, report exposure off the
 * main thread, fetch more near the end and offer the position to the ad loader. Touch overscroll
 * at the first or last page moves the indicators through the shown and requesting flags until
 * release.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.FixedPreloadSizeProvider;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.adsmodule.adbean.AdsPositionItem;
import com.gartelin.adsmodule.adbean.HkNativeAdWrapper;
import com.gartelin.adsmodule.adbean.NativeAd;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.home.PicRecycleView;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.BaseFragment;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageListBean;
import com.gartelin.pictorial.ninetwo.managers.PagerLayoutManager;
import com.gartelin.pictorial.strategyc.api.CActiveImgApi;
import com.gartelin.pictorial.strategyc.api.CGiftApi;
import com.gartelin.pictorial.strategyc.bean.CGiftResultBean;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.gartelin.pictorial.view.StoryLoadMoreView;
import com.gartelin.pictorial.view.StoryRefreshAndLoadBaseView;
import com.gartelin.pictorial.view.StoryRefreshView;
import com.hk.ugc.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlanCFragment extends BaseFragment implements ListPreloader.PreloadModelProvider {
    /**
     * Index of the first page; compared with currentPosition to detect the leading edge, and
     * passed to the ad loader when ads restart from the beginning.
     */
    private static final int TOP = 0;

    /**
     * Simple class name, used for logging and also as the key under which the remove-data listener
     * is registered in initListeners and unregistered in onDestroy, so both calls must use this
     * same value.
     */
    public final String logTag = getClass().getSimpleName();

    // 广告的日志tag
    public String adLogTag = "HkAdLoad_FlowMainFragment";


    /**
     * Stores the image id in the arguments under "inputImageId"; onCreate reads it back with the
     * same key, and requestDetailPagesInternal sends it only with the page-1 request.
     */
    public static PlanCFragment newInstance(String inputImageId) {
        PlanCFragment fragment = new PlanCFragment();
        Bundle args = new Bundle();
        args.putString("inputImageId", inputImageId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Group ids already placed in the list, used by mergeDuplicateDetailPageBean to drop repeats;
     * cleared when a forward request replaces the list, and on destroy.
     */
    public ArrayList<String> groupIds = new ArrayList<>();
    public StoryRefreshView refreshView;
    public LinearLayout refreshViews;
    public ProgressBar refreshProgress;
    public StoryLoadMoreView loadMoreView;
    public LinearLayout loadMoreViews;
    public ProgressBar loadMoreProgress;
    /**
     * Group id of the first page from the initial loader, sent with the page-1 request together
     * with inputImageId.
     */
    public String firstGroupId;
    /**
     * Set on the first touch move past 50 pixels so slideForwardEnabled is decided only once per
     * gesture; onTouchRelease clears it.
     */
    public boolean isRequesting = false;
    /**
     * Direction fixed for the current gesture: true sends an armed release to the leading-edge
     * branch of handleEdgeReachedOffset, false to the trailing-edge branch.
     */
    public boolean slideForwardEnabled = true; // 判断拖动是否向前

    /**
     * True once the leading-edge action has fired; it blocks further pulls on that edge and makes
     * resetRefreshState call show() before clearing it.
     */
    public boolean topOverscrollShown = false;
    /**
     * Trailing-edge counterpart of topOverscrollShown, read and cleared by resetLoadMoreState.
     */
    public boolean bottomOverscrollShown = false;

    public int screenHeight;
    public boolean isRtl = false; // 是否从右向左布局
    /**
     * Index of the selected page, updated in onPageChanged; the edge checks compare it with TOP
     * and with dataList.size() - 1.
     */
    public int currentPosition = TOP;
    /**
     * Guards against overlapping page requests; set before the network call and cleared in both
     * callbacks, so a failed request still unblocks the next one.
     */
    public boolean isLoadingMore = false; //防止重复刷新或加载的标志位
    /**
     * Page sent with the next request; incremented only on success, so a failure retries the same
     * page.
     */
    public int pageNumber = 1; // 下一次请求的页码
    public ImageView backButton;
    public ImageView giftIcon;
    public PicRecycleView recycleView;
    public DetailPageLoader dataLoader;
    public PagerLayoutManager pagerLayoutManager;
    public DetailPageAdapter2 adapter;
    /**
     * Page list passed to the adapter at creation; refreshData and the ad insert callback mutate
     * it and then notify the adapter.
     */
    public List<DetailPageBean> dataList;
    public String inputImageId;
    public CGiftApi giftApi;
    public CActiveImgApi activeImgApi;
    public GiftResult giftResult;
    /**
     * Set when a gift result arrives while the fragment is not resumed; onResume then reports it.
     */
    public boolean pendingGiftRefresh = false;
    public Preloader preloader;
    public NativeAdLoader nativeAdLoader;

    /**
     * Dispatches clicks by view id: the back button leaves the page, the gift icon opens the
     * stored gift result, which does nothing until loadGiftData has stored one.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.back_home_id) {
                exitPage();
            } else if (vId == R.id.icon_plan_c_gift) {
                handleGiftResult(giftResult);
            }
        }
    };

    //region Preloader相关
    public final DetailPageLoader getDataLoader() {
        // Created lazily on first use; later calls return the same loader.
        if (dataLoader == null) {
            dataLoader = new DetailPageLoader();
        }
        return dataLoader;
    }


    /**
     * 预加载
     */
    private void preloadDataSafely() {
        // Runs on the single-thread executor from startPreload; catching here keeps a failed
        // preload from ending as an uncaught exception on that thread, printing the trace instead.
        try {
            preloadData();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public final void preloadData() {
        // Created once and reused by later calls.
        if (preloader == null) {
            preloader = new Preloader();
        }

        preloader.preload(attachedContext);
    }

    public CActiveImgApi getActiveImgApi() {
        // Created lazily and reused for every page request.
        if (activeImgApi == null) {
            activeImgApi = new CActiveImgApi();
        }
        return activeImgApi;
    }

    /**
     * Feeds the RecyclerViewPreloader added in initViews: for a valid index it returns that page's
     * url as the single model to preload, and an empty list once the index runs past dataList,
     * e.g. index 7 of a 7-item list.
     */
    @Override
    @NonNull
    public List getPreloadItems(int position) {
        if (position < dataList.size()) {
            return Collections.singletonList(dataList.get(position).url);
        }
        return Collections.emptyList();
    }

    /**
     * Builds the Glide request for every preloaded url; DiskCacheStrategy.DATA keeps the original
     * downloaded data on disk. The insert observer in initViews reuses this builder for the item
     * at index 2.
     */
    @Override
    @Nullable
    public RequestBuilder<?> getPreloadRequestBuilder(@NonNull Object item) {
        return Glide.with(this).load(item)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
    }

    @Override
    public void applyNavBarPadding(DeviceCompat deviceCompat) {

    }

    public CGiftApi getGiftApi() {
        // Created lazily and reused for later gift status calls.
        if (giftApi == null) {
            giftApi = new CGiftApi();
        }
        return giftApi;
    }

    /**
     * 加载礼品数据
     */
    public final void loadGiftData() {
        // The icon stays visible only when the response carries a result, which is stored for the
        // click handler and reported as a show event; a failure or empty response hides it. Both
        // callbacks use giftIcon, which initViews assigns.
        getGiftApi().getGiftStatus(attachedContext, new ResultCallback2<CGiftResultBean>() {
            @Override
            public void onFail(ApiError error) {
                giftIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(CGiftResultBean cGiftResultBean) {
                if (cGiftResultBean != null && cGiftResultBean.getResult() != null) {
                    Logger3.debug(logTag, "initGiftData: onSuccess");
                    giftIcon.setVisibility(View.VISIBLE);
                    giftResult = cGiftResultBean.getResult();
                    reportGiftResult(giftResult);
                } else {
                    giftIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    public final void setupDataLoader() {
        // Loads the initial pages through the data loader and routes its notice, data-network and
        // update callbacks to the dialog helpers below.
        getDataLoader().loadInitData(getActivity(), new DetailPageLoader.DetailLoadListener() {
            @Override
            public void onShowNotice() {
                showNoticeDialogDelayed();
            }

            @Override
            public void onLoaded(List<DetailPageBean> detailPages) {
                // A non-empty first batch replaces the list (isNext true), records its first group
                // id for the page-1 request and dismisses the background of a host slide activity.
                if (!detailPages.isEmpty()) {
                    firstGroupId = detailPages.get(0).groupId;

                    refreshData(true, detailPages, 5);
                    Activity activity = getHostActivity();
                    if (null != activity && !activity.isFinishing() && activity instanceof PictorialSlideActivity) {
                        ((PictorialSlideActivity) activity).dismissBg(2);
                    }
                }

                // Five or fewer initial pages, including none, also start an appending request for
                // the first network page; e.g. 3 loaded pages fetch page 1 and add it after them.
                if (detailPages.size() <= 5) {
                    requestDetailPagesInternal(false, 1);
                }
            }

            @Override
            public void onShowDataNet() {
                showDataNetDialog();
            }

            @Override
            public void onCheckUpdate() {
                checkSauUpdate();
            }
        });
    }

    /**
     * Fetches one page of recommendations and hands it to appendDetailPagesAndFinish. forward true
     * makes the result replace dataList, false appends it; fromWhere is passed on to refreshData,
     * where 2 together with forward reloads the ad cards.
     */
    public final void requestDetailPagesInternal(boolean forward, int fromWhere) {
        // 防止重复刷新
        if (isLoadingMore) {
            return;
        }
        // 网络不可用时
        if (!NetworkUtils.isConnected()) {
            // Without a network nothing is requested and isLoadingMore stays false; after one
            // second, and only if the user still sits on the first or last page, a network error
            // toast is shown and the edge indicators are reset.
            HandlerHolder.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != dataList && (currentPosition == TOP || currentPosition == dataList.size() - 1)) {
                        ToastUtil.show(attachedContext, MultiLangManager.getString("network_error", R.string.network_error));
                        finishRefreshOrLoadMore(true,3);
                    }
                }
            }, 1000);
            return;
        }
        isLoadingMore = true;
        // Only page 1 carries firstGroupId and inputImageId; later pages send empty strings for
        // both.
        getActiveImgApi().getActiveRecommendList(pageNumber,
                pageNumber == 1 ? firstGroupId : "",
                pageNumber == 1 ? inputImageId : "",
                new ResultCallback2<DetailPageListBean>() {
                    @Override
                    public void onSuccess(DetailPageListBean result) {
                        // The flag and page counter are updated before the lifecycle check, so a
                        // response arriving after the view is gone still leaves them ready for a
                        // later request.
                        isLoadingMore = false;
                        pageNumber ++ ;
                        if (isFragmentGone()) {
                            return;
                        }

                        appendDetailPagesAndFinish(forward, result.result, fromWhere);
                    }

                    @Override
                    public void onFail(ApiError error) {
                        isLoadingMore = false;
                        if (isFragmentGone()) {
                            return;
                        }
                        // pageNumber is left unchanged, so the next request asks for the same
                        // page; the edge indicators are reset.
                        finishRefreshAfterLoadFail();
                    }
                });
    }
    //endregion


    @Override
    public int getLayoutId() {
        return R.layout.activity_pictorial_plan_c_layout;
    }

    @Override
    public String getPageName() {
        return AppEventReporter.getInstance().advertisementImagePage;
    }


    // 判断是否存在升级
    public void checkSauUpdate() {
        // Guarded by the lifecycle check and a catch-all, so an error while building or showing
        // the dialog is only logged.
        try {
            if (isFragmentGone()) {
                return;
            }
            showSauUpdate();
        } catch (Throwable e) {
            Logger2.error(logTag, "checkSau", e);
        }
    }


    // 展示升级的弹窗
    public final void showSauUpdate() {
        // Builds the update dialog with the COUI alert theme and content color, and shows it only
        // when the agent reports support; otherwise only logs.
        String title = getString(R.string.updateTitle);
        final SauUpdateAgent sauDialog = new SauUpdateAgentImpl.Builder(attachedContext,
                R.style.Theme_COUI_Dialog_Alert).setTitle(title)
                .setContentColor(ColorCompat.getColor(attachedContext, R.color.coui_alert_dialog_content_text_color)).build();
        if (sauDialog.isSupportSau()) {
            sauDialog.showUpdate();
        } else {
            Logger2.debug(logTag, "sauSelfUpdateAgent not Support Sau");
        }
    }

    public final void clearAdLoader() {
        // Dropping the loader makes the next prepareNativeAdCard create a fresh one;
        // reloadNativeAd relies on this.
        this.nativeAdLoader = null;
    }


    public final void setupTouchListener() {
        // Needs both the recycler and the pager manager from initViews; if either is missing no
        // touch handling is installed.
        if (recycleView == null) {
            return;
        }

        if (pagerLayoutManager == null) {
            return;
        }

        // Handles edge gestures only on the first or last page. A move past 50 pixels fixes the
        // direction and pulls the matching indicator; a move past 340 pixels arms
        // overscrollForward so the release loads data. Release then re-enables paging, which the
        // pull helpers disabled.
        recycleView.setOnTouchMoreCallBack(new PicRecycleView.OnTouchMoreListener() {
            @Override
            public void onTouchMove(float offset, float vHolder2) {
                if (dataList == null) {
                    return;
                }
                // 先判断是否到了第一页或者最后一页
                if (!(currentPosition == 0 || currentPosition == dataList.size() - 1)) {
                    return;
                }

                // 再判断拖动的位移是否大于50
                if (Math.abs(offset) > 50) {
                    if (!isRequesting) {
                        // In left-to-right layouts a positive offset means forward; in RTL a
                        // reversed layout keeps that rule while a non-reversed one flips it, e.g.
                        // offset -80 in RTL non-reversed counts as forward.
                        isRequesting = true;
                        // 按照布局方向判断是否向前
                        if (isRtl) {
                            if (pagerLayoutManager.getReverseLayout()) {
                                slideForwardEnabled = offset > 0;
                            } else {
                                slideForwardEnabled = offset < 0;
                            }
                        } else {
                            slideForwardEnabled = offset > 0;
                        }
                    }

                    // Re-evaluated on every move, so pulling back below 340 before release cancels
                    // the load and the release only resets the indicators.
                    overscrollForward = Math.abs(offset) > 340;

                    // Forward pulls act only on page 0 and backward pulls only on the last page;
                    // with a single page both edges are index 0. In RTL with a reversed layout the
                    // two indicator helpers are swapped.
                    if (slideForwardEnabled) {
                        if (!topOverscrollShown && currentPosition == 0) {
                            if (isRtl) {
                                if (pagerLayoutManager.getReverseLayout()) {
                                    updateLoadMoreOverscrollOffset(offset);
                                } else {
                                    updateRefreshOverscrollOffset(offset);
                                }
                            } else {
                                updateRefreshOverscrollOffset(offset);
                            }
                        }
                    } else {
                        if (!bottomOverscrollShown && currentPosition == dataList.size() - 1) {
                            if (isRtl) {
                                if (pagerLayoutManager.getReverseLayout()) {
                                    updateRefreshOverscrollOffset(offset);
                                } else {
                                    updateLoadMoreOverscrollOffset(offset);
                                }
                            } else {
                                updateLoadMoreOverscrollOffset(offset);
                            }
                        }
                    }
                }
            }

            @Override
            public void onTouchDrag(float vHolder1, float vHolder2) {

            }

            @Override
            public void onTouchRelease() {
                // An armed release runs the edge action in the fixed direction; otherwise
                // finishRefreshOrLoadMore(false, ...) also hides the indicators. Both flags are
                // cleared after either path so the next gesture starts fresh.
                if (overscrollForward) {
                    handleEdgeReachedOffset(slideForwardEnabled);
                } else {
                    finishRefreshOrLoadMore(false,1);
                }
                overscrollForward = false;
                isRequesting = false;
                pagerLayoutManager.setScrollEnabled(true);
            }
        });
    }

    // 更新刷新图标位置，x轴正向平移
    public final void updateRefreshMargin(float marginStart) {
        // Clamps the value to at most the dp_80 dimension, adds it to the dp_m_80 start margin and
        // makes the container visible; there is no lower clamp. E.g. updateRefreshOverscrollOffset
        // passes 60 for offset 260 and -100 for offset 100; reset passes 0, giving exactly
        // dp_m_80.
        if (refreshViews == null) {
            return;
        }
        marginStart = Math.min(getResources().getDimensionPixelSize(R.dimen.dp_80), marginStart);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) refreshViews.getLayoutParams();
        lp.setMarginStart((int) (getResources().getDimensionPixelSize(R.dimen.dp_m_80) + marginStart));
        refreshViews.setLayoutParams(lp);

        if (refreshViews.getVisibility() != View.VISIBLE) {
            refreshViews.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Load-more view in left-to-right layouts and refresh view in RTL; getTrailingRefreshView
     * returns the other one, so the two getters always name different views.
     */
    public final StoryRefreshAndLoadBaseView getLeadingRefreshView() {
        return isRtl ? refreshView : loadMoreView;
    }

    public final StoryRefreshAndLoadBaseView getTrailingRefreshView() {
        return isRtl ? loadMoreView : refreshView;
    }

    // 更新加载图标位置
    public final void updateLoadMoreMargin(float marginEnd) {
        // Clamps the value to at least the dp_m_80 dimension, then sets the end margin to dp_m_80
        // minus it and shows the container. updateLoadMoreOverscrollOffset passes 240 + offset in
        // left-to-right layouts, e.g. offset -300 gives -60; reset passes 0, giving dp_m_80.
        if (loadMoreViews == null) {
            return;
        }
        marginEnd = Math.max(getResources().getDimensionPixelSize(R.dimen.dp_m_80), marginEnd);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) loadMoreViews.getLayoutParams();
        lp.setMarginEnd((int) (getResources().getDimensionPixelSize(R.dimen.dp_m_80) - marginEnd));
        loadMoreViews.setLayoutParams(lp);
        if (loadMoreViews.getVisibility() != View.VISIBLE) {
            loadMoreViews.setVisibility(View.VISIBLE);
        }
    }

    // 拖动到边缘后自动触发翻页
    public final void handleEdgeReachedOffset(boolean forward) {
        // Runs on an armed release. Forward on page 0 marks the edge and requests the next page,
        // which replaces the list; backward on the last page, if not already marked, marks it and
        // requests an appended page. Only left-to-right layouts also pull the indicator with a
        // fixed large offset. Whatever branch runs, a reset is posted three seconds later, even
        // when no request started.
        if (forward) {
            if (currentPosition == TOP) {
                if (isRtl) {
                    if (pagerLayoutManager.getReverseLayout()) {
                        bottomOverscrollShown = true;
                    } else {
                        topOverscrollShown = true;
                    }
                } else {
                    updateRefreshOverscrollOffset(2000); //视觉反弹效果
                    topOverscrollShown = true;
                }
                requestNextPage();
            }
        } else {
            if (currentPosition == dataList.size() - 1) {
                if (!bottomOverscrollShown) {
                    if (isRtl) {
                        if (pagerLayoutManager.getReverseLayout()) {
                            topOverscrollShown = true;
                        } else {
                            bottomOverscrollShown = true;
                        }
                    } else {
                        updateLoadMoreOverscrollOffset(-2000);  //视觉反弹效果
                        bottomOverscrollShown = true;
                    }
                    requestPreviousPage();
                }
            }
        }

        // 延时结束刷新，给拖动释放效果留足时间
        HandlerHolder.mainHandler.postDelayed(this::scheduleRefresh, 3000);
    }

    /**
     * 延时结束刷新
     */
    private void scheduleRefresh() {
        // Resets without hiding, like the resets after a load.
        finishRefreshOrLoadMore(true, 2);
    }

    // 下一页
    public final void requestNextPage() {
        // forward true: the result clears dataList and groupIds and replaces the list, and with
        // fromWhere 2 refreshData also reloads the ad cards.
        requestDetailPagesInternal(true, 2);
    }

    // 上一页
    public final void requestPreviousPage() {
        // forward false: the result is appended after the existing pages.
        requestDetailPagesInternal(false, 3);
    }

    /**
     * Set while a move exceeds 340 pixels; onTouchRelease reads it to decide whether the edge
     * action runs.
     */
    public boolean overscrollForward = false;

    public final void finishRefreshAfterLoadFail() {
        finishRefreshOrLoadMore(true,5);
    }

    /**
     * Resets whichever indicator view is active and hides both indicator containers. With
     * onlyReverse true hide() is not called, so only an edge that fired gets show(); false also
     * hides the indicator. flag only names the caller in the log. Returns early when the fragment
     * is gone or before initViews built the pager manager.
     */
    public final void finishRefreshOrLoadMore(boolean onlyReverse, int flag) {
        Logger3.debug(logTag, "finishRefreshOrLoadMore from:" + flag);
        if (isFragmentGone()) {
            return;
        }
        if (pagerLayoutManager == null) {
            return;
        }

        // 按翻页方向调用回弹动画
        if (getTrailingRefreshView().isActive()) {
            resetRefreshState(onlyReverse);
        }

        if (getLeadingRefreshView().isActive()) {
            resetLoadMoreState(onlyReverse);
        }

        // 隐藏拖动时出现的刷新和加载的文字
        if (loadMoreViews != null) {
            loadMoreViews.setVisibility(View.INVISIBLE);
        }
        if (refreshViews != null) {
            refreshViews.setVisibility(View.INVISIBLE);
        }
    }

    // 拖动时显示加载图标
    public final void updateLoadMoreOverscrollOffset(float offset) {
        // Pulls the leading indicator unless the trailing one is already active, so only one
        // indicator moves at a time, and disables paging until onTouchRelease re-enables it. The
        // margin input is 240 + offset, or 240 - offset in RTL.
        if (loadMoreProgress == null) {
            return;
        }
        if (getTrailingRefreshView().isActive()) {
            return;
        }
        loadMoreProgress.setVisibility(View.VISIBLE);
        pagerLayoutManager.setScrollEnabled(false);
        getLeadingRefreshView().pull(offset);
        float x = 240 + offset;
        if (isRtl) {
            x = 240 - offset;
        }
        updateLoadMoreMargin(x);
    }

    // 拖动时显示刷新图标
    public final void updateRefreshOverscrollOffset(float offset) {
        // Trailing-indicator counterpart of the load-more helper; the margin input is the absolute
        // offset minus 200, e.g. 2000 from handleEdgeReachedOffset gives 1800, which
        // updateRefreshMargin clamps to dp_80.
        if (refreshProgress == null) {
            return;
        }
        if (getLeadingRefreshView().isActive()) {
            return;
        }
        refreshProgress.setVisibility(View.VISIBLE);
        pagerLayoutManager.setScrollEnabled(false);
        getTrailingRefreshView().pull(offset);
        updateRefreshMargin(Math.abs(offset) - 200);
    }

    /**
     * 重置刷新状态
     *
     * @param onlyReverse
     */
    public final void resetRefreshState(boolean onlyReverse) {
        // show() runs only when the leading-edge action had fired, hide() only when onlyReverse is
        // false; both first reset the margin. The flag is cleared before the null check, so a
        // missing progress bar cannot leave it set.
        if (topOverscrollShown) {
            updateRefreshMargin(0);
            getTrailingRefreshView().show();
        }

        if (!onlyReverse) {
            updateRefreshMargin(0);
            getTrailingRefreshView().hide();
        }

        topOverscrollShown = false;


        if (refreshProgress == null) {
            return;
        }
        refreshProgress.setVisibility(View.GONE);
    }

    /**
     * Same steps for the trailing edge, using the load-more container and bottomOverscrollShown.
     */
    public final void resetLoadMoreState(boolean onlyReverse) {
        if (bottomOverscrollShown) {
            updateLoadMoreMargin(0);
            getLeadingRefreshView().show();
        }
        if (!onlyReverse) {
            updateLoadMoreMargin(0);
            getLeadingRefreshView().hide();
        }
        bottomOverscrollShown = false;

        if (loadMoreProgress == null) {
            return;
        }
        loadMoreProgress.setVisibility(View.GONE);
    }


    /**
     * Wires click, page-change and remove-data listeners and the touch handling; it dereferences
     * views and pagerLayoutManager, so it must run after they are assigned, as initViews does.
     */
    @Override
    public void initListeners() {
        backButton.setOnClickListener(clickListener);
        giftIcon.setOnClickListener(clickListener);
        //设置页面切换监听
        pagerLayoutManager.setOnViewPagerListener(new PagerListener() {
            @Override
            public void onPageRelease(boolean isNext, int position) {
            }

            //初始化完成
            @Override
            public void onInitComplete() {
                // Treats the initial layout as a forward change to the current position, so the
                // first page is reported and checked for more data and ads.
                Logger2.info(logTag, "mPagerLayoutManager onInitComplete`,mCurrentPosition:" + currentPosition);
                onPageChanged(true, currentPosition);
            }

            @Override
            public void onPageSelected(boolean isNext, int position, boolean isBottom) {
                Logger2.info(logTag, "mPagerLayoutManager onPageSelected`,mCurrentPosition:" + currentPosition + ",isForward:" + isNext);
                // Reselecting the same position is ignored so reports and requests are not
                // repeated.
                if (currentPosition == position) {
                    Logger2.info(logTag, "mPagerLayoutManager onPageSelected`, no scroll");
                    return;
                }
                onPageChanged(isNext, position);
            }

            /**
             * 翻页处理操作
             * @param isNext
             * @param position
             */
            public final void onPageChanged(boolean isNext, int position) {
                // Direction and position are updated on the calling thread before the background
                // task starts, so the task and the touch handling read the new position.
                ImageDao.getInstance().isForward = isNext;
                currentPosition = position;

                // Heavier work runs as a background task: report the page, record exposure, handle
                // local images, then decide on loading more and on ads.
                BackgroundTask.execute(new BackgroundTask.Task() {
                    @Override
                    public void rundo() {
                        final DetailPageBean img = getDetailPageAt(position);
                        if (null != img) {
                            Logger2.debug(logTag, "img.groupId " + img.groupId + ",isFromLocal:" + img.isFromLocal);
                            ImageDao.getInstance().isPulling = true;
                            reportDetailClickItem(img, position);
                            getImageLoadHelper().addExposureImg(attachedContext, img.groupId, "source_from_active_story_screen");

                            ImageDao.getInstance().isInitialLoad = img.isFromLocal;

                            // For a locally sourced page the current group is saved, then after a
                            // 100 ms pause the provider wallpaper is applied unless the preference
                            // check returns true.
                            if (ImageDao.getInstance().isInitialLoad) {
                                PrefsUtils.setCurrentGroup(AppContextHolder.get(), img.groupId, -1);
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (!PrefsUtils.isEnabled(AppContextHolder.get(), false)) {
                                    WallpaperUtils.applyProviderWallpaper(attachedContext, 0);
                                }

                            }
                        } else {
                            Logger2.warn(logTag, "img is null, mCurrentPosition:" + currentPosition);
                        }

                        //加载下一批数据
                        if (!isLoadingMore && NetworkUtils.isConnected()) {
                            if (null != dataList) {
                                //接近最后几张图时开始加载下一批数据
                                if (position + 5 > dataList.size()) {
                                    HandlerHolder.mainHandler.post(() -> requestDetailPagesInternal(false, 4));
                                }
                            }
                        }
                        if (dataList != null && dataList.size() > 0) {
                            // The ad loader gets the current position on every page change; any
                            // insertion happens in its callback.
                            prepareNativeAdCard(position);
                        }

                    }
                });


            }
        });

        // Removal requests arrive under logTag until onDestroy unregisters it.
        RemoveDataManager.getInstance().register(logTag, s -> onRemoveDataRequested(s));
        setupTouchListener();
    }

    /**
     * The adapter returns the index of the removed group or -1; only a found group schedules
     * removeAt on the activity's decor view, so the adapter change runs on its message queue. Any
     * exception, such as a host that is not a Base92Activity, is caught and printed.
     */
    private void onRemoveDataRequested(String groupId) {
        if (adapter != null) {
            final int index = adapter.removeGroup(groupId);
            if (index != -1) {
                try {
                    ((Base92Activity) attachedContext).getWindow().peekDecorView().post(new BackgroundTask.Task() {
                        @Override
                        public void rundo() {
                            Logger2.info(logTag, "RemoveDataListener： ret:" + index);
                            adapter.removeAt(index);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Finds the views, creates dataList if absent and passes it to the adapter, reads the layout
     * direction and creates the horizontal pager manager before the listeners. The recycler gets
     * its adapter and layout manager later, in the first refreshData call.
     */
    @Override
    public void initViews(View view) {
        // 1.属性初始化
        recycleView = (PicRecycleView) view.findViewById(R.id.recycleview);
        backButton = view.findViewById(R.id.back_home_id);
        giftIcon = view.findViewById(R.id.icon_plan_c_gift);
        refreshView = (StoryRefreshView) view.findViewById(R.id.storyRefreshView);
        loadMoreView = (StoryLoadMoreView) view.findViewById(R.id.storyLoadMoreView);
        refreshViews = (LinearLayout) view.findViewById(R.id.ll_refresh_views);
        refreshProgress = (ProgressBar) view.findViewById(R.id.progress_refresh_views);
        loadMoreViews = (LinearLayout) view.findViewById(R.id.ll_loadmore_views);
        loadMoreProgress = (ProgressBar) view.findViewById(R.id.progress_loadmore_views);
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        adapter = new com.gartelin.pictorial.PictorialAppHost().createDetailAdapter((Base92Activity) attachedContext, dataList, getPageName());

        // 2.根据布局是否镜像，初始化翻页处理程序
        //是否是从右向左布局
        isRtl = MultiLangManager.isRtlLayout();
        pagerLayoutManager = new PagerLayoutManager(attachedContext, LinearLayoutManager.HORIZONTAL, isRtl);

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // When an insert starts at index 2 and the list has more than two items, the image
                // at index 2 is preloaded with the shared Glide builder.
                if (positionStart == 2 && dataList.size() > 2) {
                    DetailPageBean img = dataList.get(2);
                    getPreloadRequestBuilder(img.url).preload();
                }

            }

        });
        // 3.设置监听
        initListeners();
        // Hides both indicator containers and resets indicator state before any gesture.
        finishRefreshOrLoadMore(false,6);
        // The pager manager prefetches five items on first layout.
        pagerLayoutManager.setInitialPrefetchItemCount(5);
        pagerLayoutManager.setItemPrefetchEnabled(true);
        recycleView.setHasFixedSize(true);
        recycleView.setItemViewCacheSize(2);
        recycleView.setDrawingCacheEnabled(true);
        recycleView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        screenHeight = getScreenMetrics(attachedContext).heightPixels;
        // RecyclerViewPreloader watches scrolling and asks this fragment for up to five upcoming
        // urls, loading them at the fixed size from AppState.
        recycleView.addOnScrollListener(new RecyclerViewPreloader<>(this, this, new FixedPreloadSizeProvider<>(AppState.preloadWidth, AppState.preloadHeight), 5));
    }


    public final DetailPageBean getDetailPageAt(int position) {
        // Null when the adapter has no pages, which onPageChanged logs as a warning.
        if (adapter.getPageCount() == 0) {
            return null;
        }
        return adapter.getPage(position);
    }


    public DisplayMetrics getScreenMetrics(Context context) {
        // getRealMetrics reports the full display size including system bar areas; its height is
        // stored in screenHeight.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    @Override
    public void initData() {

    }

    public final void showAdvertisementDialog() {
        // Does nothing without a live activity; otherwise asks the helper's guard for the
        // advertisement action, whose callbacks take no further step.
        if (getActivity() == null) {
            return;
        }

        if (getActivity().isDestroyed()) {
            return;
        }

        PictorialApp.getHelper().requestAction(getActivity(), DeepLinkGuard.DeepLinkType.ADVERTISEMENT, new WeakReference<>(new DeepLinkGuard.DeepLinkCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }
        }));
    }

    /**
     * 处理礼品结果
     *
     * @param giftResult
     */
    public final void handleGiftResult(GiftResult giftResult) {
        // Does nothing without a result or link. The click is reported first, then type 0 starts a
        // deeplink unless the link uses the host tag scheme, type 1 opens a browser and type 2
        // opens the web page helper; any other type is only reported.
        if (giftResult == null) {
            return;
        }

        if (TextUtils.isEmpty(giftResult.getLink())) {
            return;
        }

        final String link = giftResult.getLink();

        reportGiftClick(giftResult);

        if (giftResult.getType() == 0) {
            if (!link.contains(new com.gartelin.pictorial.PictorialAppHost().getTag() + "://")) {
                startDeeplink(link);
            }
        } else if (giftResult.getType() == 1) {
            openBrowser(link);
        } else if (giftResult.getType() == 2) {
            openUrlOrDeeplink(link);
        }
    }

    public final void reportGiftClick(GiftResult giftResult) {
        AppEventReporter.getInstance().reportAdvertisementClick(new EventBuilder()
                .setPageName(getPageName())
                .setUrl(giftResult.getLink())
                .setPromotion("Gift")
                .build());
    }

    public final void reportGiftResult(GiftResult giftResult) {
        // Shows are reported only while resumed; otherwise the pending flag defers the report to
        // onResume. The flag is cleared before the null check, so a deferred null result is
        // dropped rather than retried.
        if (!resumed) {
            pendingGiftRefresh = true;
            return;
        }

        pendingGiftRefresh = false;

        if (giftResult == null) {
            return;
        }

        AppEventReporter.getInstance().reportAdvertisementShow(new EventBuilder()
                .setPageName(getPageName())
                .setUrl(giftResult.getLink())
                .setPromotion("Gift")
                .build());
    }

    public void exitPage() {
        // Finishes the host activity when attached, then clears memory either way.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }

        clearMemory();
    }

    public final void openBrowser(final String url) {
        // Opening is gated by the helper's guard: only onConfirm opens the url, and a false return
        // is logged with the url.
        PictorialApp.getHelper().requestAction(attachedContext, DeepLinkGuard.DeepLinkType.OPEN_THIRD_DEEPLINK_OR_BROWSER, new WeakReference<>(new DeepLinkGuard.DeepLinkCallback() {
            @Override
            public void onConfirm() {
                boolean ret = DeepLinkUtil.openBrowser(attachedContext, url);
                if (!ret) {
                    Logger2.warn(logTag, "openBrowser failed, url: " + url);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }
        }));
    }

    public final void startDeeplink(final String dplink) {
        // Same guard flow as openBrowser, launching the deeplink on confirm.
        PictorialApp.getHelper().requestAction(attachedContext, DeepLinkGuard.DeepLinkType.OPEN_THIRD_DEEPLINK_OR_BROWSER, new WeakReference<>(new DeepLinkGuard.DeepLinkCallback() {
            @Override
            public void onConfirm() {
                boolean ret = DeepLinkUtil.startDeeplink(attachedContext, dplink);
                if (!ret) {
                    Logger2.warn(logTag, "startDeeplink failed, dplink: " + dplink);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }
        }));
    }

    public final void openUrlOrDeeplink(final String dplink) {
        // Passes the link straight to openWebPage.
        openWebPage(dplink);
    }



    //region 生命周期 onCreate, onDestroy, onPause, onResume
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the argument, then starts gift loading, the initial page loader and the optional
        // preload; the callbacks of the first two use views and fields assigned in initViews.
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            inputImageId = bundle.getString("inputImageId");
            Logger2.info(logTag, "onCreate--inputImageId:" + inputImageId);
        }



        loadGiftData();

        setupDataLoader();

        startPreload();
    }

    public void startPreload() {
        // 用户信息有效时预先加载
        if (StringUtils.isValid(UserInfo.getInstance().uid)
                && StringUtils.isValid(UserInfo.getInstance().token)) {
            // Runs only for a valid uid and token. A fresh single-thread executor runs one task;
            // shutdown lets that queued task finish and then ends the thread.
            ExecutorService preloadExecutor = Executors.newSingleThreadExecutor();
            preloadExecutor.execute(() -> preloadDataSafely());
            preloadExecutor.shutdown();
        }
    }


    /**
     * Detaches listeners, unregisters the removal listener, clears seen group ids and the
     * adapter's activity, dismisses guide dialogs and resets exposure tracking. A throwable from
     * any step is logged as a warning and skips the remaining steps.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (recycleView != null) {
                recycleView.setOnTouchListener(null);
            }

            if (pagerLayoutManager != null) {
                pagerLayoutManager.setOnViewPagerListener(null);
            }

            RemoveDataManager.getInstance().unregister(logTag);

            groupIds.clear();

            if (adapter != null) {
                adapter.clearActivity();
            }

            GuideDialogManager2.dismissAll();

            ExposureImgManager2.getInstance().reset();
        } catch (Throwable e) {
            Logger2.warn(logTag, "uninitListener exception");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Restores the shared ImageDao flags to forward and clears the pulling and initial-load
        // flags that onPageChanged set for the current page.
        if (!ImageDao.getInstance().isForward) {
            ImageDao.getInstance().isForward = true;
        }

        ImageDao.getInstance().isPulling = false;
        ImageDao.getInstance().isInitialLoad = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a gift show report deferred while paused, then rereads the layout direction used
        // by the touch handling.
        if (pendingGiftRefresh) {
            reportGiftResult(giftResult);
        }
        isRtl = MultiLangManager.isRtlLayout();
    }


    /**
     * isNext clears the list first. With originSize 0 the whole adapter is refreshed, otherwise
     * only the appended range, e.g. 10 items added to 20 notifies from 20 for 10. The first call
     * attaches the pager manager and adapter to the recycler. A replacing call with fromWhere 2
     * restarts the ad loader at the first position.
     */
    public void refreshData(boolean isNext, List<DetailPageBean> newPicList, int fromWhere) {
        Logger2.info(logTag, "refreshData " + isNext);
        if (dataList == null) {
            return;
        }
        // 刷新时清除数据
        if (isNext) {
            dataList.clear();
        }

        final int originSize = dataList.size();
        dataList.addAll(newPicList);

        // originSize == 0说明数据被清空，notifyDataSetChanged即可
        if (originSize == 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyAppended(originSize, newPicList.size());
        }

        // 只在第一次设置LayoutManager和Adapter
        if (recycleView.getAdapter() == null) {
            recycleView.setLayoutManager(pagerLayoutManager);
            recycleView.setAdapter(adapter);
            int size = dataList.size();
            Logger2.info(logTag, "refreshData 111111 inputImgId:" + inputImageId + ",dataSize:" + size);

        } else {
            Logger2.info(logTag, "refreshData 2222222");

        }
        Logger2.info(logTag, "refreshData end");


        if (isNext && fromWhere == 2) {
            reloadNativeAd();
        }

    }

    // 去除已经出现过的图片
    public final List<DetailPageBean> mergeDuplicateDetailPageBean(boolean clear, List<DetailPageBean> list) {
        // Filters in place and returns the same list; clear true forgets earlier ids first.
        // Repeats inside one batch are also dropped, e.g. seen {a} with [a, b, b, c] leaves [b, c]
        // and seen {a, b, c}.
        if (clear) {
            groupIds.clear();
        }
        Iterator<DetailPageBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            DetailPageBean bean = iterator.next();
            if (groupIds.contains(bean.groupId)) {
                Logger2.warn(logTag, "mergeDuplicateDetailPageBean remove: " + bean.groupId);
                iterator.remove();
                continue;
            }
            groupIds.add(bean.groupId);
        }
        return list;
    }

    /**
     * forward both clears the seen ids and replaces the list, so a next-page result is only
     * checked against itself; afterwards the edge indicators are reset without hiding.
     */
    public final void appendDetailPagesAndFinish(boolean forward, List<DetailPageBean> list, int fromWhere) {
        refreshData(forward, mergeDuplicateDetailPageBean(forward, list), fromWhere);
        finishRefreshOrLoadMore(true, 4);
    }

    public ExposureImgManager2 getImageLoadHelper() {
        return ExposureImgManager2.getInstance();
    }


    /**
     * Needs an attached context. The loader is created with the application context and kept until
     * clearAdLoader; its config, user id and listener are set again on each call, and loadAd gets
     * the given position. Called from onPageChanged's background task and from reloadNativeAd.
     */
    public final void prepareNativeAdCard(int position) {
        Context context = attachedContext;
        if (context == null) {
            return;
        }

        if (nativeAdLoader == null) {
            nativeAdLoader = new NativeAdLoader(context.getApplicationContext(), "c",
                    new com.gartelin.pictorial.PictorialAppHost().isReported());
        }

        nativeAdLoader.setAdConfig(AppState.adConfig)
                .setUserId(UserInfo.getInstance().uid)
                .setAdListener(new AdStatusListener() {
                    // A click reports an advertisement click with the 1-based current position and
                    // asks the guard for the advertisement action.
                    @Override
                    public void onAdClicked() {
                        Logger3.debug(adLogTag, "onAdClicked");
                        reportAdvertisementClick();
                        showAdvertisementDialog();
                    }

                    @Override
                    public void onAdClosed() {
                        Logger3.debug(adLogTag, "onAdClosed");
                    }

                    @Override
                    public void onAdOpened() {
                        Logger3.debug(adLogTag, "onAdOpened");
                    }
                })
                .loadAd(position, new com.gartelin.pictorial.PictorialAppHost().isReported(), new WeakReference<>(new NativeAdLoader.InsertCallback() {
                    @Override
                    public void onFailed(String errorMsg) {
                        Logger3.warn(adLogTag, "prepareInsertNativeAdCard failed " + errorMsg);
                    }

                    @Override
                    public boolean onInsert(AdsPositionItem adsPositionItem, HkNativeAdWrapper adWrapper) {
                        // Accepts an ad only if the fragment, adapter, non-empty data, position
                        // item, wrapper and its native ad are all present.
                        if (isFragmentGone()) {
                            return false;
                        }

                        if (adapter == null
                                || dataList == null
                                || dataList.isEmpty()
                                || adsPositionItem == null || adWrapper == null ||
                                adWrapper.getNativeAd() == null
                        ) {
                            return false;
                        }

                        // The position item's index is 1-based, e.g. index 4 targets list index 3.
                        // Slots before the current page are skipped, as are slot 0 and slots past
                        // the end; with 10 pages index 11 (slot 10) still appends at the end.
                        int insertIndex = adsPositionItem.index - 1;
                        if (currentPosition > insertIndex) {
                            Logger3.warn(adLogTag, "prepareInsertNativeAdCard 错过广告的位置");
                            return false;
                        }

                        if (insertIndex <= 0
                                || insertIndex > dataList.size()) {
                            Logger3.warn(adLogTag, "prepareInsertNativeAdCard insertIndex error " + insertIndex + " mData.size " + dataList.size());
                            return false;
                        }

                        DetailPageBean img;
                        // Wrapper type 2 becomes a bean of type 21; type 1 preloads its wide image
                        // and becomes type 17 with the full-click flag; any other type inserts
                        // nothing. These two bean types are the ones reportDetailClickItem treats
                        // as advertisements.
                        if (adWrapper.getType() == 2) {
                            img = new DetailPageBean();
                            img.type = 21;
                            img.setHkNativeAdWrapper(adWrapper);
                        } else if (adWrapper.getType() == 1) {
                            NativeAd nativeAd = (NativeAd) adWrapper.getNativeAd();
                            Glide.with(getActivity())
                                    .load(nativeAd.getUrlImgWide())
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .preload();
                            img = new DetailPageBean();
                            img.type = 17;
                            img.setHkNativeAdWrapper(adWrapper);
                            img.setIsFullClick(adsPositionItem.isFullClick);
                        } else {
                            img = null;
                        }

                        /**
                         * 给适配器加入广告
                         */
                        if (img != null) {
                            // Inserted directly into dataList and announced as one item at that
                            // index, which also fires the index-2 preload observer when
                            // insertIndex is 2.
                            dataList.add(insertIndex, img);
                            adapter.notifyItemRangeInserted(insertIndex, 1);
                            Logger3.debug(adLogTag, "prepareInsertNativeAdCard 成功:" + adsPositionItem.index + "，当前列表数据 data size:" + dataList.size());
                            return true;
                        }
                        return false;
                    }
                }));
    }

    public final void reportAdvertisementClick() {
        // Position is reported 1-based from currentPosition.
        AppEventReporter.getInstance().reportImageClick("slide",
                "Advertisement", currentPosition + 1, new EventBuilder()
                        .setTargetPage("AdvertisementScreen")
                        .setPageName(getPageName()).build());
    }

    /**
     * Reports the page shown at a position, 1-based. The url is the deepLink for clickType 0,
     * otherwise clickurl. Clickable needs a non-empty subTitle and an action; for clickType 0 the
     * action counts unless the deepLink is non-empty and uses the host tag scheme, so an empty
     * deepLink still counts. Types 17 and 21 also report an ad impression.
     */
    public final void reportDetailClickItem(DetailPageBean img, int position) {
        if (img == null) {
            return;
        }

        int clickType = img.clickType;
        String clickUrl = clickType == 0 ? img.deepLink : img.clickurl;
        boolean hasAction;
        if (clickType == 0) {
            hasAction = !(!TextUtils.isEmpty(img.deepLink)
                    && img.deepLink.contains(new com.gartelin.pictorial.PictorialAppHost().getTag() + "://"));
        } else {
            hasAction = !TextUtils.isEmpty(img.clickurl);
        }

        boolean isClick = false;
        if (!TextUtils.isEmpty(img.subTitle)) {
            isClick = hasAction;
        }

        String promotion;

        if (img.type != 17 && img.type != 21) {
            promotion = "image";
        } else {
            reportAdImpression(img.getHkNativeAdWrapper(), position);
            promotion = "Advertisement";
        }

        AppEventReporter.getInstance().reportImageShow("slide", promotion, position + 1,
                new EventBuilder()
                        .setPageName(getPageName())
                        .setUrl(clickUrl)
                        .setClickable(isClick ? "1" : "0")
                        .setImageType(img.imageType)
                        .setGroupId(img.groupId)
                        .setRecExt(img.getRecExt())
                        .build());
    }

    public final void reportAdImpression(HkNativeAdWrapper nativeAdWrapper, int position) {
        // Only a non-null wrapper reports; the position is not used.
        if (nativeAdWrapper != null) {
            nativeAdWrapper.reportAdImp();
        }
    }

    public final void reloadNativeAd() {
        // Discards the loader and starts a new one from TOP; refreshData calls this after a
        // replacing next-page load.
        clearAdLoader();
        prepareNativeAdCard(TOP);
    }

    @Override
    public void reportPageView() {
        // The page view is skipped while either guide dialog is showing or when the page name is
        // empty.
        if (!GuideDialogManager2.isMobileUpdateShowing() && !GuideDialogManager2.isResumeMagazineShowing()) {
            if (TextUtils.isEmpty(getPageName())) {
                return;
            }
            AppEventReporter.getInstance().reportPageView(new EventBuilder()
                    .setPageName(getPageName()).build());
        }
    }

    public void showDataNetDialog() {
        // Catch-all keeps a failure during dialog setup to a log entry.
        try {
            if (isFragmentGone()) {
                return;
            }
            showDataNetDialogDelayed();
        } catch (Throwable e) {
            Logger2.error(logTag, "showDataNetDialog", e);
        }
    }

    public final void showDataNetDialogDelayed() {
        // Posts the mobile auto-update dialog on the activity's decor view one second later; the
        // activity is cast to Base92Activity when the task runs.
        if (isFragmentGone()) {
            return;
        }
        final Activity activity = getActivity();

        activity.getWindow().getDecorView().postDelayed(new BackgroundTask.Task() {
            @Override
            public void rundo() {
                GuideDialogManager2.showMobileAutoUpdateDialog((Base92Activity) activity);
            }
        }, 1000);
    }

    public final void showNoticeDialogDelayed() {
        // Same one-second deferral for the resume magazine dialog.
        if (isFragmentGone()) {
            return;
        }
        final Activity activity = getActivity();


        activity.getWindow().getDecorView().postDelayed(new BackgroundTask.Task() {
            @Override
            public void rundo() {
                GuideDialogManager2.showResumeMagazineDialog((Base92Activity) activity);
            }
        }, 1000);
    }

}
