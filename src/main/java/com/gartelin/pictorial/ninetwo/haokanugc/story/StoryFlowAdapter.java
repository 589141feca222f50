/*
 * Turns a list of DetailPageBean into content rows, picking a holder class for each bean from its
 * item type, work type, deep link and the current page name, and handing every new story holder
 * the adapter's shared flags. Holders register themselves through itemCallback into itemHolders,
 * and RecommendViewHolder headers through headerCallback into groupHolders. The adapter later
 * walks those lists to pass on page selection, join-button, like and collect refreshes. Delete and
 * remove actions go to server calls whose outcomes reach listeners set from outside. Call the flag
 * setters before rows are created, because flags are copied into holders only at creation.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.story;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.http.models.DetailPageBaseViewModel;
import com.gartelin.pictorial.ninetwo.http.models.GroupModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumSubscribeHolder;
import unnamed.AppContextHolder;
import unnamed.AppEventReporter;
import unnamed.AppState;
import unnamed.CollectLinkViewHolder;
import unnamed.DataCallback;
import unnamed.DeepLinkHandler;
import unnamed.DeepLinkUtil;
import unnamed.DeviceCompat;
import unnamed.DimenUtil;
import unnamed.Emitter2;
import unnamed.GuestLoginHelper;
import unnamed.ItemListener;
import unnamed.LoadMoreAdapter;
import unnamed.LockScreenItemViewHolder;
import unnamed.Logger2;
import unnamed.Logger3;
import androidx.annotation.NonNull;
import unnamed.PageEventListener;
import unnamed.PersonalWallpaperSubscribeView;
import unnamed.PortraitTransformation;
import unnamed.PrefsUtils;
import unnamed.PullImgManager;
import unnamed.RecommendViewHolder;
import unnamed.SchedulerProvider;
import unnamed.SettingsStore;
import unnamed.ShowModelUtils;
import unnamed.SingleSource;
import unnamed.StoryItemAction;
import unnamed.StoryPublishCardViewHolder;
import unnamed.StoryView2;
import unnamed.StoryViewHolder;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.WallpaperUtils;

public class StoryFlowAdapter extends LoadMoreAdapter {
    public static final int VIEW_TYPE_NONE = 0;
    /**item默认样式*/
    public static final int VIEW_TYPE_DEFAULT = 1;
    public static final int VIEW_TYPE_ALBUM = 2;
    public static final int VIEW_TYPE_RECOMMEND = 3;
    public static final int VIEW_TYPE_4 = 4;
    public static final int VIEW_TYPE_5 = 5;
    public static final int VIEW_TYPE_6 = 6;
    public static final int VIEW_TYPE_17 = 17;
    /**配置的深度跳转是赞的链接*/
    public static final int VIEW_TYPE_LIKE_LINK = 18;
    /**配置的深度跳转是收藏的链接*/
    public static final int VIEW_TYPE_COLLECT_LINK = 19;
    public static final int VIEW_TYPE_20 = 20;
    public static final int VIEW_TYPE_21 = 21;
    /**
     * Returned for itemType 4 on the home story page, but onCreateContentViewHolder has no case
     * for it, so such rows are built by the default branch as a plain StoryViewHolder.
     */
    public static final int VIEW_TYPE_HOME_STORY = 22;
    public static final int VIEW_TYPE_SUBSCRIBE_ALBUM = 23;
    /**样式9*/
    public static final int VIEW_TYPE_IMAGE_NINE = 24;
    /**workType为-1的item类型*/
    public static final int VIEW_TYPE_WORK_REMOVED = 1000;
    /**
     * Host activity, used for Glide, resources, network callbacks and toasts; openDeepLink takes
     * its own activity parameter instead.
     */
    public Base92Activity activity;
    /**
     * Read by notifyHoldersVisible: true makes every holder show only its image, false shows its
     * overlays.
     */
    public boolean isAutoPlay = false;
    public boolean isLoading = false;
    /**
     * Given to each story holder's setEditable at creation, so later changes reach only holders
     * created afterwards.
     */
    public boolean isFromStory = false;
    public int mode = 0;
    /**
     * Given to each story holder's setShowCollect at creation.
     */
    public boolean isVideoMuted = false;
    public boolean isLandscape = false;
    /**
     * The constructor replaces this default with the caller's list by reference, so rows removed
     * here also disappear from the caller's list.
     */
    public List<DetailPageBean> detailPages = new ArrayList<>();
    /**
     * Filled by holders calling itemCallback.addHolder; the broadcast methods below iterate it in
     * registration order, not by adapter position.
     */
    public ArrayList<StoryViewHolder> itemHolders = new ArrayList<>();
    /**
     * Holds only RecommendViewHolder instances, added through registerHeader, and is read by
     * updateHeader.
     */
    public ArrayList<LoadMoreAdapter.FooterHolder> groupHolders = new ArrayList<>();
    public String pageName;
    public String userId;
    public String TAG = "StoryFlowAdapter";

    /**
     * Row size in pixels, computed once in the constructor from the screen width and dimension
     * resources.
     */
    public int itemWidth;
    public int itemHeight;
    /**
     * Image spec from DeviceCompat, passed unchanged to every holder that loads images.
     */
    public int imageSpec;
    public PortraitTransformation statHelper;

    /**
     * True only until the first holder that takes it is built; each such branch passes it and then
     * clears it, so exactly one of those holders sees true.
     */
    public boolean isFirstBind = true;
    /**
     * Bridge used by story holders and LockScreenItemViewHolder; getItem indexes detailPages
     * directly, so the holder must pass an in-range position.
     */
    public PageEventListener itemCallback = new PageEventListener() {
        @Override
        public void addHolder(StoryViewHolder holder) {
            itemHolders.add(holder);
        }

        @Override
        public DetailPageBean getItem(int pos) {
            return detailPages.get(pos);
        }

        @Override
        public void selectBean(DetailPageBean bean) {
            selectedBean = bean;
        }

        @Override
        public void onDeleteItem(int pos, DetailPageBean bean) {
            // Delegates to deleteItem, which chooses between lock-screen deletion and image
            // deletion by work type.
            deleteItem(pos, bean);
        }

        @Override
        public void showFloatView(boolean isAnim) {
            // Float view events are dropped when no listener has been set through
            // setOnFloatViewClickListener.
            if (floatViewListener != null) {
                floatViewListener.onFloatViewShow(isAnim);
            }
        }

        @Override
        public void hideFloatView(boolean isAnim) {
            if (floatViewListener != null) {
                floatViewListener.onFloatViewHide(isAnim);
            }
        }

        public String getUserId() {
            return userId;
        }

        public void onItemCleared(int pos) {
        }
    };
    public DetailPageBean selectedBean;
    /**
     * Bridge for header rows (album card and recommend); onItemRemoved goes through removeItem,
     * which ignores position 0 and out-of-range positions.
     */
    public ItemListener headerCallback = new ItemListener() {
        @Override
        public DetailPageBean getItem(int pos) {
            return detailPages.get(pos);
        }

        @Override
        public void onHolderCreated(LoadMoreAdapter.FooterHolder holder) {
            StoryFlowAdapter.this.registerHeader(holder);
        }

        @Override
        public void onItemRemoved(int pos, DetailPageBean bean) {
            removeItem(pos);
        }
    };
    public LockScreenListener lockScreenListener;
    public FloatViewClickListener floatViewListener;
    public GroupImgRemoveListener groupImgRemoveListener;
    /**
     * Starts from the constructor argument, is replaced by refreshSubscribeStates, and is handed
     * to AlbumSubscribeHolder instances when they are created.
     */
    public int subscribeStatus;

    public StoryFlowAdapter(Base92Activity activity, List<DetailPageBean> detailPages, String pageName, int subscribeStatus) {
        this.activity = activity;
        this.detailPages = detailPages;
        this.pageName = pageName;
        this.subscribeStatus = subscribeStatus;
        new StringBuilder().append("StoryFlowAdapter mPageName: ").append(this.pageName);
        statHelper = new PortraitTransformation(activity);
        // Screen width minus the dp_31 dimension resource; the height is the dp_180 dimension
        // resource converted to pixels.
        itemWidth = AppState.screenWidth - DimenUtil.getDimen(this.activity, com.gartelin.pictorial.R.dimen.dp_31);
        itemHeight = this.activity.getResources().getDimensionPixelSize(com.gartelin.pictorial.R.dimen.dp_180);
        imageSpec = new DeviceCompat(this.activity).getImageSpec(this.activity);
    }

    //手动触发拉取图片
    public static void reportManualIndirect(Emitter2 emitter) throws Throwable {
        PullImgManager.getInstance()
                .dispatchPullImg(AppContextHolder.getContext(), "manual_indirect", 42, null, 0);
    }

    /**
     * An empty currCid or an empty holder list gives false without scanning; otherwise the result
     * is true as soon as any non-null holder reports its collect dialog showing.
     */
    public boolean isAnyHolderPlaying(String currCid) {
        if (!TextUtils.isEmpty(currCid) && itemHolders.size() != 0) {
            for (int i = 0; i < itemHolders.size(); i++) {
                StoryViewHolder itemHolder = itemHolders.get(i);
                if (itemHolder != null && itemHolder.isCollectDialogShowing()) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean isHomeStoryTab() {
        // Gates VIEW_TYPE_HOME_STORY and both deep-link view types, so those types appear only on
        // this page.
        return AppEventReporter.getInstance().slideImagePage.equals(pageName);
    }

    public final boolean isSpecialImageType(DetailPageBean bean) {
        // True only on the my-page slide image page when the bean's imageType is the string "9";
        // getContentItemViewType then returns VIEW_TYPE_IMAGE_NINE.
        return TextUtils.equals(AppEventReporter.getInstance().myPageSlideImagePage, pageName) && !TextUtils.isEmpty(bean.imageType) && "9".equals(bean.imageType);
    }

    public final boolean isInterestedTab() {
        // On this page getContentItemViewType turns every bean that is not an album, recommend or
        // removed-work row into VIEW_TYPE_SUBSCRIBE_ALBUM.
        return TextUtils.equals(AppEventReporter.getInstance().subscribeAlbumDetailImagePage, pageName);
    }

    @Override
    public LoadMoreAdapter.FooterHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_ALBUM:
                StoryPublishCardViewHolder storyHeader = new StoryPublishCardViewHolder(activity, parent, headerCallback);
                // Unlike removeItem, this listener has no range check, so position 0 is removable;
                // an out-of-range pos throws IndexOutOfBoundsException from remove, which the
                // catch prints before any notify runs.
                storyHeader.setListener((type, pos, bean) -> {
                    try {
                        detailPages.remove(pos);
                        notifyItemRemoved(pos);
                        // Rebinds the rows that shifted up, so their holders see new positions;
                        // with 6 items and pos 1, the list drops to 5 and the count is 5 - 1 = 4.
                        notifyItemRangeChanged(pos, detailPages.size() - pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                return storyHeader;
            case VIEW_TYPE_RECOMMEND:
                return new RecommendViewHolder(activity, parent, imageSpec, headerCallback);
            case VIEW_TYPE_WORK_REMOVED:
                // Removed-work rows get itemCallback but none of the flag setters and no
                // isFirstBind value.
                return new LockScreenItemViewHolder(activity, parent, pageName, itemCallback);
            case VIEW_TYPE_SUBSCRIBE_ALBUM:
                AlbumSubscribeHolder holder = new AlbumSubscribeHolder(activity, pageName, parent, imageSpec, isFirstBind, itemCallback);

                isFirstBind = false;
                holder.setAdapterHost(this);
                holder.setEditable(isFromStory);
                holder.setShowCollect(isVideoMuted);
                holder.setSourceType(mode);
                holder.setFoldable(isLandscape);
                // Only this holder type receives the subscribe status at creation;
                // refreshSubscribeStates updates it later.
                holder.setSubscribeStatus(subscribeStatus);
                holder.setActionListener(this::onItemAction);
                return holder;

            case VIEW_TYPE_LIKE_LINK:
                StoryViewHolder likeLink = new StoryView2(activity, pageName, parent, imageSpec, isFirstBind, itemCallback);
                isFirstBind = false;
                likeLink.setAdapterHost(this);
                likeLink.setEditable(isFromStory);
                likeLink.setShowCollect(isVideoMuted);
                likeLink.setSourceType(mode);
                likeLink.setFoldable(isLandscape);
                likeLink.setActionListener(this::onItemAction);
                return likeLink;
            case VIEW_TYPE_COLLECT_LINK:
                StoryViewHolder collectLink = new CollectLinkViewHolder(activity, pageName, parent, imageSpec, isFirstBind, itemCallback);
                isFirstBind = false;
                collectLink.setAdapterHost(this);
                collectLink.setEditable(isFromStory);
                collectLink.setShowCollect(isVideoMuted);
                collectLink.setSourceType(mode);
                collectLink.setFoldable(isLandscape);
                collectLink.setActionListener(this::onItemAction);
                return collectLink;

            case VIEW_TYPE_IMAGE_NINE:
                StoryViewHolder itemImageNIne = new PersonalWallpaperSubscribeView(activity, pageName, parent, imageSpec, isFirstBind, itemCallback);
                isFirstBind = false;
                itemImageNIne.setAdapterHost(this);
                itemImageNIne.setEditable(isFromStory);
                itemImageNIne.setShowCollect(isVideoMuted);
                itemImageNIne.setSourceType(mode);
                itemImageNIne.setFoldable(isLandscape);
                itemImageNIne.setActionListener(this::onItemAction);
                return itemImageNIne;

            // Covers VIEW_TYPE_DEFAULT, VIEW_TYPE_HOME_STORY and any type without its own case.
            default:
                StoryViewHolder view = new StoryViewHolder(activity, pageName, parent, imageSpec, isFirstBind, itemCallback);
                isFirstBind = false;
                view.setAdapterHost(this);
                view.setEditable(isFromStory);
                view.setShowCollect(isVideoMuted);
                view.setSourceType(mode);
                view.setFoldable(isLandscape);
                view.setActionListener(this::onItemAction);
                return view;
        }
    }

    public void onResume() {
    }

    public void clearImageMemory() {
        // Skipped when the activity is null or finishing, so Glide is not asked to resume requests
        // for a page that is closing.
        if (activity != null && !activity.isFinishing()) {
            Glide.with(activity).resumeRequests();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull LoadMoreAdapter.FooterHolder holder) {
        super.onViewAttachedToWindow(holder);
        Logger3.debug(TAG, "onViewAttachedToWindow");
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull LoadMoreAdapter.FooterHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Logger3.debug(TAG, "onViewDetachedFromWindow");
        // A detached story row destroys its comment dialog, so the dialog does not stay tied to a
        // row that is off screen.
        if (holder instanceof StoryViewHolder) {
            StoryViewHolder itemHolder = (StoryViewHolder) holder;
            Logger3.debug(TAG, "onViewDetachedFromWindow destroyStoryCommentDialog");
            itemHolder.destroyCommentDialog();
        }
    }

    public void registerHeader(LoadMoreAdapter.FooterHolder holder) {
        // Other header holders, such as the album card, are not stored, so updateHeader can reach
        // only recommend headers.
        if (holder instanceof RecommendViewHolder) {
            groupHolders.add(holder);
        }
    }

    public void onDestroy() {
    }

    public void resumeAllHolders() {
        for (int i = 0; i < itemHolders.size(); i++) {
            StoryViewHolder holder = itemHolders.get(i);
            // Each registered holder re-evaluates its join button from its own state; no status is
            // passed in here.
            holder.updateJoinButton();
        }
    }

    public void onPageNameChanged(String newName) {
    }

    public void restartAllHolders() {
        for (int i = 0; i < itemHolders.size(); i++) {
            StoryViewHolder holder = itemHolders.get(i);
            // Like state is refreshed before collect state for every registered holder.
            holder.refreshLikeState();
            holder.refreshCollectState();
        }
    }

    /**
     * 刷新投稿状态，更新加入按钮
     */
    public void refreshSubscribeStates(int position, int status) {
        // Stored first so holders created after this call also start with the new status.
        subscribeStatus = status;
        new StringBuilder().append("refreshSubscribeAlbumDetailPageStates mSubscribeStatus: ").append(subscribeStatus);
        for (int i = 0; i < itemHolders.size(); i++) {
            LoadMoreAdapter.FooterHolder itemHolder = itemHolders.get(i);
            // AlbumSubscribeHolder gets the new status and then redraws its button;
            // PersonalWallpaperSubscribeView only redraws, using whatever state it already holds.
            if (itemHolder instanceof AlbumSubscribeHolder) {
                ((AlbumSubscribeHolder) itemHolder).setSubscribeStatus(status);
                ((AlbumSubscribeHolder) itemHolder).updateJoinButton();
            } else if (itemHolder instanceof PersonalWallpaperSubscribeView) {
                ((PersonalWallpaperSubscribeView) itemHolder).updateJoinButton();
            }
        }
    }

    public void updateHeader(int type, boolean isSave) {
        for (int i = 0; i < groupHolders.size(); i++) {
            LoadMoreAdapter.FooterHolder holder = groupHolders.get(i);
            // Stops after the first recommend header, so at most one header is updated per call.
            if (holder instanceof RecommendViewHolder) {
                ((RecommendViewHolder) holder).updateItem(type, isSave);
                break;
            }
        }
    }

    @Deprecated
    public void refreshAllHolders() {
        for (int i = 0; i < itemHolders.size(); i++) {
            StoryViewHolder holder = itemHolders.get(i);
            holder.onUnbind();
        }
    }

    /**
     * currentPosition is stored for preloadImages. Holders whose bean is not in detailPages are
     * skipped. indexOf uses equals, so a bean that appears twice matches its first index. Holders
     * not on the selected page show their preview, and every matching holder refreshes its mask
     * animation; the selected page's holder hears that it was selected.
     */
    public void onPageSelected(int position) {
        currentPosition = position;
        if (itemHolders.size() > 0) {
            for (int i = 0; i < itemHolders.size(); i++) {
                StoryViewHolder holder = itemHolders.get(i);
                // contains and indexOf each scan detailPages with equals, so a call costs roughly
                // holders × pages comparisons.
                if (holder != null && detailPages.size() > 0 && detailPages.contains(holder.detailBean)) {
                    if (position != detailPages.indexOf(holder.detailBean)) {
                        holder.showPreviewIfVisible();
                        holder.updateMaskAnimation();
                    } else {
                        holder.onPageSelected(position);
                    }
                }
            }
        }
    }

    public void recycleInvisibleHolders() {
        for (int i = 0; i < itemHolders.size(); i++) {
            StoryViewHolder holder = itemHolders.get(i);
            if (!holder.isRecyclable()) {
                holder.recycle();
            }
        }
    }

    public final void removeFromGroup(int pos, DetailPageBean bean) {
        // The row is not removed here; the GroupImgRemoveListener decides what to do with pos and
        // bean after success, and a null listener means no callback at all.
        GroupModel.removeImgs(activity, groupTag, bean.groupId, new DataCallback<Object>() {
            @Override
            public void onDataFailed(String msg) {
                if (groupImgRemoveListener != null) {
                    groupImgRemoveListener.onFailed();
                }
            }

            @Override
            public void onDataEmpty() {
                if (groupImgRemoveListener != null) {
                    groupImgRemoveListener.onFailed();
                }
            }

            @Override
            public void onDataSucess(Object object) {
                if (groupImgRemoveListener != null) {
                    groupImgRemoveListener.onSuccess(StoryItemAction.REMOVE_FROM_REMOVE_GROUP, pos, bean);
                }
            }

            @Override
            public void onBegin() {
                if (groupImgRemoveListener != null) {
                    groupImgRemoveListener.onBegin2();
                }
            }

            @Override
            public void onNetError() {
                // A network error shows the toast even when no listener is set; the other failure
                // paths stay silent apart from the listener.
                if (groupImgRemoveListener != null) {
                    groupImgRemoveListener.onFailed();
                }
                ToastUtil.showNetErrorToast(activity);
            }
        });
    }

    public final void markNotInterested(int pos, DetailPageBean bean) {
        // Same callback mapping as removeFromGroup, but success reports REMOVE_FROM_NOT_INTERESTED
        // so one listener can tell the two actions apart.
        GroupModel.notInterestedImgs(activity, 1, bean.groupId, new DataCallback<Object>() {
            @Override
            public void onDataFailed(String msg) {
                if (groupImgRemoveListener != null) {
                    groupImgRemoveListener.onFailed();
                }
            }

            @Override
            public void onDataEmpty() {
                if (groupImgRemoveListener != null) {
                    groupImgRemoveListener.onFailed();
                }
            }

            @Override
            public void onDataSucess(Object object) {
                if (groupImgRemoveListener != null) {
                    groupImgRemoveListener.onSuccess(StoryItemAction.REMOVE_FROM_NOT_INTERESTED, pos, bean);
                }
            }

            @Override
            public void onBegin() {
                if (groupImgRemoveListener != null) {
                    groupImgRemoveListener.onBegin2();
                }
            }

            @Override
            public void onNetError() {
                if (groupImgRemoveListener != null) {
                    groupImgRemoveListener.onFailed();
                }
                ToastUtil.showNetErrorToast(activity);
            }
        });
    }

    /**
     * Action listener handed to every story holder; actions other than the two removal kinds are
     * ignored.
     */
    public void onItemAction(StoryItemAction action, int pos, DetailPageBean bean) {
        if (action == StoryItemAction.REMOVE_FROM_REMOVE_GROUP) {
            removeFromGroup(pos, bean);
        } else if (action == StoryItemAction.REMOVE_FROM_NOT_INTERESTED) {
            markNotInterested(pos, bean);
        }
    }

    /**
     * Only positions 1 to size-1 are removed, so position 0 and out-of-range positions are
     * ignored. With 6 items and pos 2, the list drops to 5, the row at 2 is removed and the range
     * rebound starts at 2 with count 5 - 2 = 3.
     */
    public final void removeItem(int pos) {
        if (detailPages != null && pos > 0 && pos < detailPages.size()) {
            Logger3.debug("HkAdLoad_hideRemove", "removeItem:" + pos);
            detailPages.remove(pos);
            notifyItemRemoved(pos);
            notifyItemRangeChanged(pos, detailPages.size() - pos);
        }
    }

    public void notifyHoldersVisible() {
        // With no pages, holders are left as they are even when some are registered.
        if (detailPages == null || detailPages.isEmpty()) {
            return;
        }

        for (StoryViewHolder holder : itemHolders) {
            if (isAutoPlay) {
                holder.showImageOnly();
            } else {
                holder.showOverlays();
            }
        }
    }

    /**
     * These setters only change adapter fields; holders already created keep the values they were
     * given, so set them before the first bind.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public void setFromStory(boolean fromStory) {
        isFromStory = fromStory;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLockScreenListener(LockScreenListener listener) {
        this.lockScreenListener = listener;
    }


    public void setVideoMuted(boolean muted) {
        isVideoMuted = muted;
    }

    /**
     * Read by removeFromGroup as the group argument of GroupModel.removeImgs.
     */
    public void setGroupTag(String groupTag) {
        this.groupTag = groupTag;
    }

    public String groupTag;

    @Override
    public int getContentItemCount() {
        // A null list counts as zero rows, but getContentItemViewType and the callbacks index
        // detailPages without a null check.
        return detailPages == null ? 0 : detailPages.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        DetailPageBean bean = detailPages.get(position);
        Logger3.debug(TAG, "getContentItemViewType itemType: " + bean.itemType);
        if (bean.itemType == 4 && isHomeStoryTab()) {
            return VIEW_TYPE_HOME_STORY;
        }

        if (bean.clickType == 0 && isLikeDeepLink(bean.deepLink)) {
            //深度跳转时，进赞画面
            return VIEW_TYPE_LIKE_LINK;
        }

        if (bean.clickType == 0 && isCollectDeepLink(bean.deepLink)) {
            //深度跳转时，进收藏画面
            return VIEW_TYPE_COLLECT_LINK;
        }
        if (bean.itemType == 2) {
            return VIEW_TYPE_ALBUM;
        } else if (bean.itemType == 3) {
            return VIEW_TYPE_RECOMMEND;
        } else if (bean.workType == -1) {
            return VIEW_TYPE_WORK_REMOVED;
        } else if (isInterestedTab()) {
            return VIEW_TYPE_SUBSCRIBE_ALBUM;
        } else if (isSpecialImageType(bean)) {
            return VIEW_TYPE_IMAGE_NINE;
        }
        return VIEW_TYPE_DEFAULT;
    }

    /**
     * Written by onPageSelected and read by preloadImages as the index to preload after.
     */
    public int currentPosition;

    public void preloadImages() {
        try {
            if (activity != null && !activity.isFinishing()) {
                int preloadCount = 5;
                // Loads at most the next five rows; with currentPosition 3 and 7 pages, minCount
                // is min(9, 7) = 7, so indexes 4, 5 and 6 are preloaded, and on the last page the
                // loop does not run.
                int minCount = Math.min(currentPosition + preloadCount + 1, detailPages.size());
                for (int i = currentPosition + 1; i < minCount; i++) {
                    DetailPageBean item = detailPages.get(i);
                    if (item != null && !TextUtils.isEmpty(item.url)) {
                        // DiskCacheStrategy.ALL keeps the fetched data in Glide's disk cache so
                        // the later display can be served from it.
                        Glide.with(activity).load(item.url).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    public String pendingGroupId = "";

    public final void checkIsNeedPullImage(String groupId) {
        // Nothing happens unless the live wallpaper is running.
        if (!WallpaperUtils.isLiveWallpaperRunning(activity)) {
            return;
        }
        String currentWallpapergGoupId = PrefsUtils.getString(activity, PrefsUtils.KEY_IMAGE_ID);
        Logger2.info(TAG, "checkIsNeedPullImage:" + currentWallpapergGoupId);
        boolean isNeedPullImage;
        // In show mode "1", a pull is needed only when the removed group equals the id stored
        // under KEY_IMAGE_ID; for example stored "g1" and removed "g2" gives false.
        if (ShowModelUtils.getShowMode(activity).equals("1")) {
            if (TextUtils.isEmpty(currentWallpapergGoupId) || !currentWallpapergGoupId.equals(groupId)) {
                //移除的不是当前正在使用的壁纸不调用抽取
                isNeedPullImage = false;
            } else {
                isNeedPullImage = true;
            }
        } else {
            // Outside that mode a non-empty guest list applies the same rule, while a null or
            // empty guest list always needs a pull.
            List<DetailPageBean> guestList = GuestLoginHelper.getGuestList(activity);
            if (guestList != null && guestList.size() != 0) {
                if (TextUtils.isEmpty(currentWallpapergGoupId) || !currentWallpapergGoupId.equals(groupId)) {
                    //移除的不是当前正在使用的壁纸不调用抽取
                    isNeedPullImage = false;
                } else {
                    isNeedPullImage = true;
                }
            } else {
                isNeedPullImage = true;
            }
        }
        Logger2.info(TAG, "checkIsNeedPullImage isNeedPullImage:" + isNeedPullImage);
        if (isNeedPullImage) {
            // Runs the pull on the io scheduler through SingleSource with an empty subscribe, so
            // the caller's thread is not blocked and no result is read.
            SingleSource.create(emitter -> reportManualIndirect(emitter)).subscribeOn(SchedulerProvider.io()).subscribe();

        }
    }

    public void clearPendingGroupId() {
        pendingGroupId = "";
    }

    public void setOnFloatViewClickListener(FloatViewClickListener listener) {
        floatViewListener = listener;
    }

    public void setOnGourpImgRemoveListener(GroupImgRemoveListener listener) {
        groupImgRemoveListener = listener;
    }

    public void playByGroupId(String toGroupId) {
        // An empty id is ignored; otherwise the first registered holder whose bean has the same
        // groupId receives the set-wallpaper click and the search stops.
        if (TextUtils.isEmpty(toGroupId)) {
            return;
        }
        for (int i = 0; i < itemHolders.size(); i++) {
            if (toGroupId.equals(itemHolders.get(i).detailBean.groupId)) {
                itemHolders.get(i).onSetWallpaperClick();
                break;
            }
        }
    }

    public final void deleteLockScreen(int pos, DetailPageBean bean) {
        // Reports to LockScreenListener like deleteItem but, unlike deleteItem's success path,
        // does not check whether the live wallpaper needs new images.
        DetailPageBaseViewModel.deleteCurrentLockScreen(activity, new DataCallback<Object>() {
            @Override
            public void onBegin() {
                if (lockScreenListener != null) {
                    lockScreenListener.onBegin3();
                }
            }

            @Override
            public void onDataEmpty() {
                if (lockScreenListener != null) {
                    lockScreenListener.onFailed();
                }
            }

            @Override
            public void onDataFailed(String msg) {
                if (lockScreenListener != null) {
                    lockScreenListener.onFailed();
                }
            }

            @Override
            public void onDataSucess(Object object) {
                if (lockScreenListener != null) {
                    lockScreenListener.onSuccess(pos, bean);
                }
            }

            @Override
            public void onNetError() {
                if (lockScreenListener != null) {
                    lockScreenListener.onFailed();
                }
                ToastUtil.showNetErrorToast(activity);
            }
        });
    }

    public void deleteItem(int pos, DetailPageBean bean) {
        // Beans with workType -1 are routed to the lock-screen deletion; all others are deleted by
        // groupId.
        if (bean != null && bean.workType == -1) {
            deleteLockScreen(pos, bean);
            return;
        }
        DetailPageBaseViewModel.deleteImgs(activity, bean.groupId, new DataCallback<Object>() {
            @Override
            public void onBegin() {
                if (lockScreenListener != null) {
                    lockScreenListener.onBegin3();
                }
            }

            @Override
            public void onDataEmpty() {
                if (lockScreenListener != null) {
                    lockScreenListener.onFailed();
                }
            }

            @Override
            public void onDataFailed(String msg) {
                if (lockScreenListener != null) {
                    lockScreenListener.onFailed();
                }
            }

            @Override
            public void onDataSucess(Object object) {
                if (lockScreenListener != null) {
                    lockScreenListener.onSuccess(pos, bean);
                }
                // Runs after the listener so the removed group can be compared with the wallpaper
                // currently in use.
                checkIsNeedPullImage(bean.groupId);
            }

            @Override
            public void onNetError() {
                if (lockScreenListener != null) {
                    lockScreenListener.onFailed();
                }
                ToastUtil.showNetErrorToast(activity);
            }
        });
    }

    /**
     * Receives the outcome of deleteItem and deleteLockScreen; empty data, failure and network
     * errors all map to onFailed.
     */
    public interface LockScreenListener {
        void onBegin3();

        void onSuccess(int pos, DetailPageBean bean);

        void onFailed();
    }

    /**
     * Receives the outcome of removeFromGroup and markNotInterested; onSuccess carries the action
     * so one listener can handle both.
     */
    public interface GroupImgRemoveListener {
        void onBegin2();

        void onSuccess(StoryItemAction itemAction, int pos, DetailPageBean bean);

        void onFailed();
    }

    /**
     * Driven by holders through itemCallback's showFloatView and hideFloatView.
     */
    public interface FloatViewClickListener {
        void onFloatViewShow(Boolean isAnim);

        void onFloatViewHide(Boolean isAnim);
    }

    public final boolean isCollectDeepLink(String deepLink) {
        // Applies only on the home story page; on any other page collect deep links fall through
        // to the normal view types.
        if (!AppEventReporter.getInstance().slideImagePage.equals(pageName)) {
            return false;
        }

        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }
        Uri uri = Uri.parse(deepLink);
        if (uri != null && uri.getHost() != null) {
            // Needs host home_story, a non-empty imageId and a collect parameter equal to "1";
            // collect=0 or a missing imageId gives false.
            if (TextUtils.equals("home_story", uri.getHost())) {
                String imageId = uri.getQueryParameter("imageId");
                String like = uri.getQueryParameter("collect");
                if (!TextUtils.isEmpty(imageId) && TextUtils.equals("1", like)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean isLikeDeepLink(String deepLink) {
        if (!AppEventReporter.getInstance().slideImagePage.equals(pageName)) {
            return false;
        }
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }
        Uri uri = Uri.parse(deepLink);
        if (uri != null && uri.getHost() != null) {
            // Same shape as the collect check, but the deciding parameter is like equal to "1";
            // getContentItemViewType tests this one first, so a link carrying both flags is
            // treated as a like link.
            if (TextUtils.equals("home_story", uri.getHost())) {
                String imageId = uri.getQueryParameter("imageId");
                String like = uri.getQueryParameter("like");
                if (!TextUtils.isEmpty(imageId) && TextUtils.equals("1", like)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The activity parameter shadows the field, so the finish below closes the caller's activity,
     * not necessarily the adapter's host.
     */
    public void openDeepLink(Context context, Activity activity, int clickType, String deepLink, String url, String beanId, String pageId) {
        //触发跳转时，上报事件
        try {
            if (activity == null || context == null) {
                Logger2.error(TAG, "activity or context is empty");
                return;
            }
            //网页模式，进web画面
            if (clickType == 2) {
                //url为空时，不继续执行
                if (StringUtils.isEmpty(url)) {
                    return;
                }
                if (activity instanceof Base92Activity) {
                    ((Base92Activity) activity).openWebUrl(url);
                }
                SettingsStore.getInstance().reportEvent("slide", "click_webview", beanId, pageId);
            } else {
                // Any other clickType goes through the app helper's dispatch, and the work happens
                // only when the callback's onDeepLink runs.
                PictorialApp.getHelper().dispatch(context, DeepLinkHandler.DeepLinkType.STORY_SKIP_THIRD_OR_BROWSER, new WeakReference<>(new DeepLinkHandler.DeepLinkCallback() {

                    @Override
                    public void onDeepLink() {
                        Logger2.error(TAG, "dplink:" + deepLink);
                        boolean isDeeplinkStart = false;
                        // The in-app scheme is tried only for clickType 0 with a non-empty deep
                        // link; otherwise, or when that fails, the web url is tried and click_url
                        // is reported.
                        if (!StringUtils.isEmpty(deepLink) && clickType == 0) {
                            isDeeplinkStart = DeepLinkUtil.openInAppScheme(context, deepLink);
                        }
                        if (isDeeplinkStart) {
                            SettingsStore.getInstance().reportEvent("slide", "click_deeplink", beanId, pageId);
                        } else {
                            isDeeplinkStart = DeepLinkUtil.tryOpenWebUrl(context, url);
                            SettingsStore.getInstance().reportEvent("slide", "click_url", beanId, pageId);
                        }
                        if (!isDeeplinkStart) {
                            Logger2.warn(TAG, "startDeeplink failed, url:" + url + " dplink: " + deepLink);
                        }
                        // The activity is finished whether or not either open succeeded.
                        activity.finish();
                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onCancel() {

                    }
                }));
            }
        } catch (Throwable t) {
            // Any Throwable from the checks, the web open or the dispatch is logged and swallowed,
            // so a click never crashes the page.
            Logger2.error(TAG, "startDeeplink Throwable", t);
        }
    }
}
