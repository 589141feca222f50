/*
 * Base class for the home feed tab pages. It builds a vertical list on Home92Adapter with
 * pull-to-refresh, load-more on scroll and item exposure reporting, and leaves the actual requests
 * to subclasses through refresh and loadMore. loadData resets paging on a first load and
 * dispatches to those methods. Subclasses report back through onDataLoaded, onNoMoreData,
 * onLoadFailed or onLoadError, which stop the spinner, clear loading and update dataList, page and
 * hasMore. Up to three items of a freshly filled list are cached in preferences under a key built
 * from user id and typeId, and loadCache shows them until network data arrives. EventBus
 * subscribers push follow, subscribe and collect changes into the adapter.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.gartelin.pictorial.ninetwo.base.BaseFragment;
import com.gartelin.pictorial.ninetwo.base.PromptHelper;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.events.EventJoinWallpaper;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.events.EventNewCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeAlbumSuccess;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeCollectionSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.haokanugc.home.view.HomeItemNestingRecyclerView;
import com.gartelin.pictorial.ninetwo.managers.WrapContentLinearLayoutManager;
import com.gartelin.pictorial.ninetwo.views.CV_HkSwipeRefreshLayout;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页的item页基类
 */
public abstract class HomeItemBaseFragment extends BaseFragment {

    /**
     * Log tag used by every Logger2 call in this class.
     */
    public String tag = "Home_BaseItemFragment";

    /**
     * Request codes passed to loadData. Inside loadData only REQUEST_PRELOAD changes behaviour: it
     * sets preloaded.
     */
    public final int REQUEST_FIRST_LOAD = 101;
    public final int REQUEST_LOAD_MORE = 102;
    public final int REQUEST_RETRY = 103;
    public final int REQUEST_PRELOAD = 104;

    /**
     * Read from the "typeId" argument. It is part of the cache key, is passed to the adapter and
     * is attached to page-view and album-show reports.
     */
    public int typeId;
    public int typeModel;
    /**
     * Read from the "isCache" argument. In this class it only appears in log lines.
     */
    public boolean fromCache;
    /**
     * The same list object is handed to Home92Adapter, so it must be changed on the main thread
     * and followed by an adapter update.
     */
    public ArrayList<Home2Bean> dataList = new ArrayList<>();
    public Home92Adapter adapter;

    public CV_HkSwipeRefreshLayout refreshLayout;
    public HomeItemNestingRecyclerView recyclerView;

    /**
     * While true, pull-to-refresh and scroll load-more do not start a request. Every result
     * callback resets it to false.
     */
    public boolean loading;
    /**
     * Once false, scroll events show the no-content footer and stop paging until a first load sets
     * it back to true.
     */
    public boolean hasMore = true;
    /**
     * Page numbers start at 1, and onDataLoaded increments the page only after it appends a
     * non-empty page.
     */
    public int page = 1;
    public ExposureHelper exposureHelper;
    public WrapContentLinearLayoutManager layoutManager;
    //是否开启自动加载,默认开启
    public boolean autoLoadEnabled = true;
    public boolean hasPendingLoad;

    /**
     * Set by a REQUEST_PRELOAD load. It makes loadCache return early and stops onResume from
     * calling onFirstShow.
     */
    public boolean preloaded = false;

    public void loadData(boolean isFirstLoad, int requestType) {
        // The paging and footer reset happens even when the fragment is not added and the request
        // is then skipped.
        if (isFirstLoad) {
            page = 1;
            hasMore = true;
            if (adapter != null) {
                adapter.resetLoadState();
            }
        }
        Logger2.debug(tag, "loadData isAdded " + isAdded() + ",typeId:" + typeId);
        // A detached fragment issues no request, so no callback will clear loading or stop the
        // spinner.
        if (!isAdded()) {
            return;
        }

        if (REQUEST_PRELOAD == requestType) {
            preloaded = true;
        }

        // First loads always request the page 1 just set. Load-more requests the current page
        // counter.
        if (isFirstLoad) {
            refresh(page);
        } else {
            loadMore(page);
        }
    }

    public abstract void refresh(int page);

    public abstract void loadMore(int page);

    @Override
    public void initData() {
        showEmptyView();
        setupRecyclerView();
    }

    public void loadCache() {
        // When a preload already ran, network data is on its way, so the cached page is not shown.
        if (preloaded) {
            return;
        }
        //加载缓存
        TaskScheduler.TaskHandle taskHandle = ThreadPoolManager.getInstance().createTaskHandle();
        Logger2.debug(tag, "loadCache:11111 typeId:" + typeId);
        // The handle is passed into the task so the background code can dispose it when it ends.
        taskHandle.schedule(() -> loadCacheInBackground(taskHandle));
    }

    /**
     * Runs on a pool thread; the list swap and UI update are posted to the main handler. An empty cache, a
     * parse failure or an empty list leaves dataList unchanged.
     */
    private void loadCacheInBackground(TaskScheduler.TaskHandle taskHandle) {
        String cacheJson = getCacheJson();
        if (TextUtils.isEmpty(cacheJson)) {
            taskHandle.dispose();
            return;
        }
        try {
            // The cached JSON is parsed as a list of Home2Bean. Any parse exception lands in the
            // catch below and leaves the list untouched.
            List<Home2Bean> home2Beans = (List<Home2Bean>) JsonUtil.fromJson(cacheJson,
                    new TypeToken<List<Home2Bean>>() {
                    }.getType());
            if (home2Beans == null || home2Beans.size() <= 0) {
                taskHandle.dispose();
                return;
            }
            // The swap is posted to the main handler because dataList and the adapter are also
            // touched by main-thread callbacks.
            HandlerHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    // If network data already filled the list, it wins over the cache.
                    if (dataList != null && dataList.size() > 0) {
                        return;
                    }
                    // Type 1 marks the cached list when it is passed to showData.
                    dataList = (ArrayList<Home2Bean>) home2Beans;
                    if (dataList != null && dataList.size() > 0 && adapter != null) {
                        resetPrompt();
                        showData(dataList, 1);
                    }
                }
            });
        } catch (Exception e) {

        }
        // Disposal happens right after posting; the posted Runnable still runs on the main
        // handler.
        taskHandle.dispose();
    }

    public void onDataLoaded(int requestType, List<Home2Bean> data) {

        Logger2.debug(tag, "onDataSuccessResult isCache:" + fromCache);
        // The spinner, prompt and loading flag are reset before the activity check, so they are
        // cleared even when the result is then dropped.
        stopRefreshing();
        resetPrompt();
        loading = false;
        hasMore = true;
        if (getActivity() == null || getActivity().isFinishing()) {
            Logger2.error(tag, "onDataSuccessResult error getActivity  null or Finishing");
            return;
        }
        if (data != null && data.size() > 0) {
            if (adapter != null) {
                // Only requestType 1 replaces the current rows: their removal is reported, then
                // the new page is appended. Any other code appends.
                if (1 == requestType && adapter != null && dataList != null && dataList.size() > 0) {
                    int removeCount = dataList.size();
                    dataList.clear();
                    adapter.notifyItemRangeRemoved(0, removeCount);
                }

                // A start position of 0 means the list was empty or was just cleared. Then the
                // whole list is shown and cached; otherwise only the new range is updated. With 20
                // rows and 10 new items, this calls updateAdapterRange(dataList, 20, 10).
                int fromPosition = dataList.size();
                dataList.addAll(data);
                if (fromPosition == 0) {
                    showData(dataList, 2);
                    saveCache();
                } else {
                    updateAdapterRange(dataList, fromPosition, data.size());
                }
                page++;
            } else {
                hasMore = false;
                showNoContent();
            }
        } else {
            hasMore = false;
            showNoContent();
        }
    }

    /**
     * 数据回调成功但无内容，无更多数据，显示无内容
     */
    public void onNoMoreData() {
        loading = false;
        hasMore = false;
        stopRefreshing();
        showNoContent();
    }

    /**
     * 加载数据失败
     * see {@link #onLoadError()}
     */
    public void onLoadFailed(String message) {
        loading = false;
        stopRefreshing();
        showDataError();
    }

    public void onLoadError() {
        loading = false;
        stopRefreshing();
        showDataError();
    }

    public void updateAdapterRange(ArrayList<Home2Bean> dataList, int fromPosition, int size) {
        // The adapter is created here if showData or setupRecyclerView has not made one yet.
        this.dataList = dataList;
        if (adapter == null) {
            adapter = new Home92Adapter(attachedContext, typeId, typeModel, dataList);
        }
        adapter.updateItems(this.dataList, fromPosition, size);
        // Posts the follow-up footer update to run after this adapter update.
        notifyDataChanged();
    }

    public final void stopRefreshing() {
        // refreshLayout is assigned in initViews, so calling this earlier throws.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_item_home_layout;
    }

    @Override
    public String getPageName() {
        return AppEventReporter.getInstance().homePage;
    }

    /**
     * 适配器刷新回调
     */
    private void onAdapterRefreshed() {
        if (promptHelper != null) {
            promptHelper.notifyRetry();
        }
    }

    /**
     * 读取缓存数据
     */
    public final String getCacheJson() {
        // Returns an empty string, which the caller treats as no cache, when the fragment has no
        // context.
        if (attachedContext == null) return "";
        // The key must match the one written in saveCache, so a different user or typeId reads a
        // different entry.
        return PrefsUtils.getString(attachedContext, "file_home_data_cache",
                UserSession2.instance.getUserId() + typeId, "");
    }

    public final boolean isSubFragment() {
        // True for HomeSubFragment instances.
        return this instanceof HomeSubFragment;
    }

    /**
     * 读取fragment传递的参数
     */
    public final void readArguments() {
        Bundle arguments = getArguments();
        // With no arguments, typeId and typeModel stay 0 and fromCache stays false.
        if (arguments != null) {
            typeId = arguments.getInt("typeId");
            typeModel = arguments.getInt("typeModel");
            fromCache = arguments.getBoolean("isCache");
        }
    }

    /**
     * 下拉刷新触发
     */
    private void onRefreshRequested() {
        // A second refresh is never started while loading. The spinner is instead pulled back
        // after 500 ms.
        if (!loading) {
            loadData(true, REQUEST_FIRST_LOAD);
        } else {
            //如果当前在加载中,不下拉
            HandlerHolder.handler.postDelayed(this::stopRefreshing, 500);
        }
    }

    public final void setupRecyclerView() {
        // 初始化布局管理器
        layoutManager = new WrapContentLinearLayoutManager(attachedContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        // The adapter keeps this list, so it must exist before the adapter is built.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        // Each call builds a new adapter and replaces any that showData or updateAdapterRange
        // created earlier.
        adapter = new Home92Adapter(attachedContext, typeId, typeModel, dataList
        );

        // 设置刷新回调
        adapter.setListener(this::onAdapterRefreshed);

        // 设置适配器
        recyclerView.setAdapter(adapter);

        // 添加分割线
        int offset = DimenUtil.getDimen(attachedContext, R.dimen.dp_12);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (dataList != null && dataList.size() > 0) {
                    // If the view has no adapter position the index is -1, which fails both checks
                    // and falls through to the default offsets.
                    int index = parent.getChildAdapterPosition(view);
                    if (index == 0) {
                        // Only a first item of sType 1001 gets a top gap of dp_12.
                        if (dataList.get(0).sType == 1001) {
                            outRect.set(0, offset, 0, 0);
                        } else if (dataList.get(index).sType == 4) {
                            outRect.set(0, 0, 0, 0);
                        } else {
                            outRect.set(0, 0, 0, 0);
                        }
                    } else if (index > 0 && index < dataList.size() && dataList.get(index).sType == 4) {
                        outRect.set(0, 0, 0, 0);
                    } else {
                        super.getItemOffsets(outRect, view, parent, state);
                    }
                } else {
                    super.getItemOffsets(outRect, view, parent, state);
                }

            }
        });

        // 初始化曝光帮助类
        exposureHelper = new ExposureHelper(recyclerView, new ExposureHelper.ExposureCallback<Home2Bean>() {


            @Override
            public void onRelease() {
                // Releasing the helper also stops the adapter's album exposure tracking.
                exposureHelper.stop();
                adapter.stopAlbumExposure();
            }

            @Override
            public boolean interceptItem(int index) {
                if (dataList == null || dataList.isEmpty() || (index >= dataList.size())) {
                    return false;
                }
                Home2Bean item = dataList.get(index);
                // sType 1001 items return true and so are kept out of the generic exposure path.
                // The adapter records their exposure itself, and only while the fragment is
                // visible.
                if (item.sType == 1001) {
                    if (isVisible()) {
                        adapter.initReportExposure(item);
                    }
                    return true;
                }

                return false;
            }

            @Override
            public void onItemsExposed(List<Home2Bean> list) {
                if (list == null || list.isEmpty()) return;

                for (Home2Bean data : list) {
                    // Each exposed item is reported as an album show with its album id, name,
                    // sType and this page's typeId.
                    AppEventReporter.getInstance().reportAlbumShow("HomePage", String.valueOf(data.albumId), data.sName, String.valueOf(data.sType), String.valueOf(typeId));
                }
            }

            @Override
            public List<Home2Bean> getDataList() {
                // While the fragment is hidden the helper gets no list, so nothing is reported as
                // exposed.
                return isVisible() ? dataList : null;
            }
        });
        exposureHelper.start();

        // The adapter tells the exposure helper when its holders change.
        adapter.setOnAdapterHolderChangeListener(exposureHelper);
        // 设置滚动监听加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull @NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean isShowLoadingChance = false;
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (dataList.size() > 0) {
                    // The fragment is near the end when the last visible position plus 3 exceeds
                    // the list size. With 20 rows this first holds at position 18.
                    if (lastVisibleItemPosition + 3 > (dataList.size())) {
                        isShowLoadingChance = true;
                    }
                }
                //如果没有搜索到更多数据。显示nocontentCard
                Logger2.debug(tag, "onScrollStateChanged  isShowLoadingChance:" + isShowLoadingChance + "，hasMoreData：" + hasMore);
                // After the last page, every scroll state change shows the no-content footer again
                // and skips loading.
                if (!hasMore) {
                    showNoContent();
                    return;
                }

                if (isShowLoadingChance) {
                    showLoadingWithCallback();
                }
                // Loading starts only when idle or dragging, not while a fling is settling, and
                // only if no request is running.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING)
                        && isShowLoadingChance && !loading) {
                    loadData(false, REQUEST_LOAD_MORE);
                }
            }

            @Override
            public void onScrolled(@NotNull @NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void initListeners() {
        // Pull-to-refresh runs onRefreshRequested, which starts a first load unless a request is
        // already running.
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Show a centered Empty View
     * 如果有需要自定义Empty View的,
     * 请{@link PromptHelper#replacePromptView(int, View)}去复写,使用该api替换
     */
    public final void showEmptyView() {
        // The view is registered as prompt state 4 with the base class's promptHelper. This needs
        // the host activity and content container to exist.
        View emptyDataView = inflateEmptyView(R.layout.cv_personcenter_releaseprompt);
        TextView emptyText = emptyDataView.findViewById(R.id.tv_empty_tip);
        emptyText.setText(MultiLangManager.getString("temporarilyNoData", R.string.temporarilyNoData));
        promptHelper.replacePromptView(4, emptyDataView);
    }

    public final View inflateEmptyView(int layoutId) {
        View emptyDataView = LayoutInflater.from(getHostActivity())
                .inflate(layoutId,
                        getContentContainer(),
                        false);
        // Every empty view made here gets the same image and has its release button hidden.
        ImageView emptyImage = emptyDataView.findViewById(R.id.img_empty);
        emptyImage.setImageResource(R.drawable.empty_posts_account);
        View officialView = emptyDataView.findViewById(R.id.tv_release);
        officialView.setVisibility(View.GONE);

        return emptyDataView;
    }

    @Override
    public void initViews(View contentView) {
        // Registered here and unregistered in onDestroyView, so the subscribers live only as long
        // as the view.
        registerEventBus();
        refreshLayout = contentView.findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The main tabs spin the home tab icon while a home page refreshes.
        if (getActivity() instanceof PictorialSlideActivity) {
            refreshLayout.setRefreshListener(((PictorialSlideActivity) getActivity()).getHomeFragment());
        }
        recyclerView = contentView.findViewById(R.id.recycler_item_home);
        // Each touch schedules a check 50 ms later. If no refresh or load is running, it reapplies
        // the current start and end offsets of the progress view.
        recyclerView.setOnTouchCallBack(new HomeItemNestingRecyclerView.OnTouchCallBack() {
            @Override
            public void onTouch() {
                HandlerHolder.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout != null && !refreshLayout.isRefreshing() && !loading) {
                            refreshLayout.setProgressViewOffset(
                                    false,
                                    refreshLayout.getProgressViewStartOffset(),
                                    refreshLayout.getProgressViewEndOffset()
                            );
                        }
                    }
                }, 50);

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before any views exist, so typeId and typeModel are set when the
        // adapter is built.
        readArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Adapter holders and exposure listeners are released before the view goes, so no
        // callbacks reach the old RecyclerView.
        if (adapter != null) {
            adapter.clearHolders();
            adapter.setOnAdapterHolderChangeListener(null);
            adapter.stopAlbumExposure();
        }
        if (exposureHelper != null) {
            exposureHelper.stop();
        }
        Logger2.debug(tag, "onDestroyView typeID:" + typeId);
        super.onDestroyView();
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJoinWallpaperSuccess(EventJoinWallpaper event) {
        // Join events with no ids are ignored; the ids are passed to the adapter unchanged.
        if (event == null || TextUtils.isEmpty(event.getJoinIds())) {
            return;
        }
        if (adapter != null)
            adapter.markCollected(event.getJoinIds());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSubscribeAlbum(EventSubscribeAlbumSuccess event) {
        if (event == null) {
            return;
        }
        if (adapter != null) {
            // A subscribe status of 1 is passed as followed; any other value is passed as not
            // followed.
            adapter.updateAlbumFollow(event.getAlbumId(), event.getSubscribeStatus() == 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSubscribeAlbumSuccess(EventSubscribeCollectionSuccess event) {
        if (event == null) {
            return;
        }
        if (adapter != null) {
            adapter.updateAlbumFollow(event.getAlbumId(), event.isAdd());
        }
    }

    /**
     * 关注/取关
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
        if (event == null) {
            return;
        }
        String authorId = event.mAuthorId;
        if (TextUtils.isEmpty(authorId)) return;
        boolean addFollow = event.mIsFollowAdd;
        if (adapter != null) {
            adapter.updateFollowState(authorId, addFollow);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(EventLoginSuccess event) {
        // Any successful login reloads page 1 from scratch. The cache key also includes the user
        // id.
        loadData(true, REQUEST_FIRST_LOAD);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewCollectChange(EventNewCollectChange event) {
        if (event == null) {
            return;
        }
        String groupId = event.mGroupId;
        if (TextUtils.isEmpty(groupId)) return;
        if (adapter != null) {
            // The group's new collect state and collect count are passed to the adapter together.
            adapter.updateCollectState(groupId, event.mCollectstate, event.mCollectNum);
        }

    }


    /**
     * 页面首次显示时回调
     */
    public abstract void onFirstShow();

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // Pause and resume are forwarded so the adapter can react to the page's visibility.
            adapter.onPause();
        }
    }

    @Override
    public void onResume() {
        if (exposureHelper != null) {
            // Exposure resumes before the base class's onResume runs.
            exposureHelper.resume();
        }
        super.onResume();
        // defaultEnabled is a one-shot flag: onFirstShow runs on the first resume only, and not at
        // all if a preload already ran.
        if (defaultEnabled) {
            defaultEnabled = false;
            Logger2.debug(tag, "isFirstTimeShow typeId:" + typeId + ",isCache:" + fromCache + ",isPreloaded:" + preloaded);

            if (!preloaded) {
                onFirstShow();
            }
        }
        if (adapter != null) {
            adapter.onResume();
        }
    }

    public void notifyDataChanged() {
        // Posting delays the footer update until the current main-thread work ends.
        HandlerHolder.handler.post(this::dispatchPostUpdate);
    }

    private void dispatchPostUpdate() {
        // After each data update the footer is reset through the loading callback.
        showLoadingWithCallback();
    }

    @Override
    public PromptHelper.PromptCallback createPromptCallback() {
        // Each custom prompt state maps to an adapter footer state instead of a full-page view.
        return new PromptHelper.PromptCallback() {
            @Override
            public void showCustomLoading() {
                if (adapter != null) adapter.showLoading();
            }

            @Override
            public boolean isCustomPrompt() {
                //若有缓存数据返回true,有更多数据,由上拉加载处理
                return adapter != null && dataList != null && dataList.size() > 0;
            }

            @Override
            public void showCustomNoContent() {
                if (adapter != null)
                    adapter.showNoMore();
            }

            @Override
            public void showCustomError() {
                if (adapter != null)
                    adapter.showError();
            }

            @Override
            public void onRetry(int savedState) {
                // Retry shows loading at once, then after 500 ms reloads from page 1 with
                // REQUEST_RETRY.
                showLoadingWithCallback();
                HandlerHolder.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //当点击重试按钮,由于网络错误只能刷新
                        loadData(true, REQUEST_RETRY);
                    }
                }, 500);
            }

            /** PromptHelper reports a network error through showCustomError as well. */
            public void showNetError() {
                if (adapter != null)
                    adapter.showError();
            }

            /** The full-page prompt changed; the list footer gives way to it. */
            @Override
            public void onPromptChanged() {
                if (adapter != null)
                    adapter.resetState();
            }
        };
    }


    @SuppressLint("NotifyDataSetChanged")
    public void showData(ArrayList<Home2Bean> arrayList, int type) {
        // Only the log line depends on type: 1 means cached data and 2 means network data.
        if (type == 1) {
            //读取缓存,1代表从缓存读取
            Logger2.debug(tag, "loadCache cacheDataSize:：" + dataList.size() + ",typeId:" + typeId
                    + "，fromType：" + type + " ，isResumed：" + isResumed());
        } else {
            Logger2.debug(tag, "loadNormal DataSize:：" + dataList.size() + ",typeId:" + typeId
                    + "，fromType：" + type + " ，isResumed：" + isResumed());
        }
        // The given list becomes dataList and is pushed to the adapter as a full range starting at
        // 0.
        dataList = arrayList;
        if (adapter == null) {
            adapter = new Home92Adapter(attachedContext, typeId, typeModel, arrayList
            );
        }
        adapter.updateItems(dataList, 0, dataList.size());
        notifyDataChanged();
    }

    @SuppressLint("CommitPrefEdits")
    public final void saveCache() {
        // Nothing is written for an empty list or without a context, so an older cache entry
        // survives.
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        if (attachedContext == null) {
            return;
        }
        List<Home2Bean> list = new ArrayList<>();
        list.addAll(dataList);
        // Only the first three items are stored. For example, a list of 10 items is saved as items
        // 0 to 2.
        if (list.size() > 3) {
            list = list.subList(0, 3);
        }
        String jsonData = JsonUtil.toJson(list);
        //按用户和typeId作为key存缓存
        PrefsUtils.putString(attachedContext, "file_home_data_cache",
                UserSession2.instance.getUserId() + typeId, jsonData);
    }

    @Override
    public void reportPageView() {
        // A page view is reported only when getPageName is non-empty, and it carries this page's
        // typeId.
        if (!TextUtils.isEmpty(getPageName())) {
            AppEventReporter.getInstance().reportPageView(new EventBuilder()
                    .setPageName(getPageName())
                    .setTypeId(String.valueOf(typeId))
                    .build());
        }
    }
}
