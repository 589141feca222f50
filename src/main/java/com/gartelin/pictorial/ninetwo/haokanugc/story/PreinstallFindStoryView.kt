/*
 * Fills a story feed from two sources: a local list of detail pages read on the io scheduler, and
 * a paged recommendation API that moves mPageIndex and mCardIndex forward after each answer.
 * loadData takes the scheme path when isFromSchemeToFindStoryWithImageId is set, the network is up
 * and PrefsUtils.inputImgId is non-empty; otherwise it takes the normal recommend path. Both paths
 * usually hand off to mainPageLoadRecomendDatas, where a numeric fromType code controls early
 * return and logging, and mIsLoadingData blocks overlapping loads. After a refresh result the view
 * scrolls to the item matching inputImgId and then runs a chain of login, album, permission and
 * privacy dialogs that ends in checkLoginAndLoad. Separately, onPageChanged asks a lazily built
 * NativeAdLoader for ads and inserts them into mData as items of type 17 or 21.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.story

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import org.greenrobot.eventbus.EventBus

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import com.gartelin.adsmodule.adbean.AdsPositionItem
import com.gartelin.adsmodule.adbean.HkNativeAdWrapper
import com.gartelin.adsmodule.adbean.NativeAd
import com.gartelin.pictorial.PictorialAppHost
import com.gartelin.pictorial.base.PictorialApp
import com.gartelin.pictorial.ninetwo.base.Base92Activity
import com.gartelin.pictorial.ninetwo.events.EventCloseMainImgBg
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean
import com.gartelin.pictorial.ninetwo.haokanugc.beans.StoryListItemBean
import com.gartelin.pictorial.ninetwo.http.models.GetStoryListApi
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity
import java.lang.ref.WeakReference
import unnamed.ActivityUtils
import unnamed.AdStatusListener
import unnamed.ApiError
import unnamed.AppContextHolder
import unnamed.AppEventReporter
import unnamed.AppState
import unnamed.BackgroundTask
import unnamed.BlockListManager
import unnamed.CommonUtil
import unnamed.DeepLinkHandler
import unnamed.EventBuilder
import unnamed.ExposureImgManager
import unnamed.GuideManager
import unnamed.LifecycleListener
import unnamed.Logger2
import unnamed.Logger3
import unnamed.MainTabFragment
import unnamed.NativeAdLoader
import unnamed.NoChangeItemAnimator
import unnamed.PermissionRequester
import unnamed.PhotoAlbum
import unnamed.PrefsUtils
import unnamed.PullImgManager
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper
import unnamed.PushSettings
import unnamed.ResultCallback2
import unnamed.UserInfo
import unnamed.SubscribeMainThread
import unnamed.Scheduler
import unnamed.Disposable
import unnamed.TypedSingleSource
import unnamed.Emitter2
import unnamed.StreamObserver

/**
 * 预安装  自由流FindStory
 * */
open class PreinstallFindStoryView(context: Context, attrs: AttributeSet?) : StoryView(context, attrs) {
    /**
     * Page number sent to getRlmStoryRecommendList. It starts at 1 and changes in four ways:
     * initArgsWithScheme sets it only for a positive pageIndex, the scheme path resets it to 1,
     * each successful response adds 1, and an error leaves it unchanged.
     */
    var mPageIndex:Int = 1
    /**
     * Sent and incremented together with mPageIndex. It is also reset to 1 when fromType is 11 and
     * on the scheme path, so the two counters can drift apart. For example, fromType 11 with page
     * 4 and card 4 gives page 4 and card 1.
     */
    var mCardIndex:Int = 1

    /**
     * Built on first use in onPageChanged. releaseAdLoader sets it back to null, so the next
     * onPageChanged constructs a fresh loader.
     */
    private var nativeAdLoader: NativeAdLoader? = null
    val AD_TAG = "HkAdLoad_StoryView"
    private var storyListApi: GetStoryListApi? = null
    // 是否来自 scheme跳转
    var isFromSchemeToFindStoryWithImageId: Boolean = false
    /**
     * True until the first refresh result has been scrolled into place. onRefreshPushSchemeData
     * sets it back to true so the next refresh scrolls again.
     */
    private var isFirstShow: Boolean = true
    /**
     * Written in loadRecommendDataInBackground on the io scheduler and read by checkLoginAndLoad
     * on the main thread. It is true only when the resume-magazine pref is on and the load was an
     * auto refresh.
     */
    private var isShowResumeMagazine:Boolean = false
    /**
     * An empty array used purely as a monitor for the login and album dialog block in onNext.
     */
    private val lock = ByteArray(0)

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Replaces the animator only after the base class has set up the list.
        binding.recyclerView.itemAnimator = NoChangeItemAnimator()
    }

    /**
     * Packs the flow type and any given data into a Bundle under the keys that initFromBundle
     * reads. mPageIndex is not stored in the bundle; it is written straight to the field, so
     * pageIndex 0 or null keeps the current page.
     */
    fun initArgsWithScheme(
        activity: Base92Activity,
        mFlowWorkType: Int,
        mData: ArrayList<DetailPageBean>? = null,
        currentData: DetailPageBean? = null,
        pageIndex: Int? = null,
        fromSchemeToFindStoryType: Int?
    ) {
        val bundle = Bundle()
        bundle.putInt("key_flow_type", mFlowWorkType)
        if (mData != null) {
            bundle.putParcelableArrayList("key_story_data", mData)
        }
        if (currentData != null) {
            bundle.putParcelable("current_data", currentData)
        }
        if (pageIndex != null) {
            if (pageIndex > 0) {
                mPageIndex = pageIndex
            }
        }
        // Only type 2 turns on the scheme flow. Null, 1 or any other value turns it off, which
        // also re-enables the normal fromType 1 and 2 requests.
        isFromSchemeToFindStoryWithImageId = fromSchemeToFindStoryType != null && fromSchemeToFindStoryType == 2
        super.initFromBundle(activity, bundle)
        Logger3.info(TAG, "initArgsWithScheme imageId:" + PrefsUtils.inputImgId + "，isFromSchemeToFindStoryWithImageId：" + isFromSchemeToFindStoryWithImageId)
    }

    /**
     * 取主线自由流数据
     * */
    fun loadFindRecommendStory(isRefresh: Boolean, isAutoRefresh:Boolean, fromType: Int) {
        // A refresh first reads local pages in the background and, on completion, requests API
        // code 1. Load-more skips the local step and goes straight to code 2. fromType 11
        // additionally clears mData when that API answer arrives.
        Logger3.debug(TAG, "loadFindRecommendStory1:isRefresh " + isRefresh + " fromType " + fromType)
        if (fromType == 11) {
            mCardIndex = 1
        }
        if (isRefresh) {
            // The source runs loadRecommendDataInBackground on the io scheduler and delivers its
            // single list on the main thread.
            TypedSingleSource.createTyped<List<DetailPageBean>> { emitter ->
                loadRecommendDataInBackground(fromType, isAutoRefresh, emitter)
            }.subscribeOn(Scheduler.io())
                .observeOn(Scheduler.mainThread())
                .subscribe(object : StreamObserver<List<DetailPageBean>> {
                    // Kept so that onComplete and onError can dispose the subscription once the
                    // single emission is done.
                    var disposable: Disposable? = null

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(imgs: List<DetailPageBean>) {
                        EventBus.getDefault().post(EventCloseMainImgBg())
                        hidePrompt()
                        mHasMoreData = true
                        Logger3.info(TAG, "normal onRecommendStorySuccess isFromSchemeToFindStoryWithImageId :" + isFromSchemeToFindStoryWithImageId)
                        // While the scheme flag is set, the local list is not shown, but the
                        // scroll below still runs against this list's positions. fromType 11 emits
                        // an empty list, so there is nothing to show for it either.
                        if (!isFromSchemeToFindStoryWithImageId) {
                            if (fromType != 11) {
                                onRecommendStorySuccess(true, imgs, fromType, false)
                            }
                        }
                        // The first result scrolls to the item whose groupId matches
                        // PrefsUtils.inputImgId, or to 0 when none does. The search runs over the
                        // emitted list, not mData.
                        if (isFirstShow()) {
                            setFirstShow(false)
                            // 需要滚动到 指定图片
                            var imagePosition = 0
                            for (index in 0 until imgs.size) {
                                val imgItem = imgs.get(index)
                                if (TextUtils.equals(imgItem?.groupId, PrefsUtils.inputImgId)) {
                                    imagePosition = index
                                    break
                                }
                            }
                            scrollToItem(imagePosition)
                        }
                        // 未登录弹登录引导，已登录处理相册权限
                        synchronized(lock) {
                            // This runs on every refresh result, not only the first. A logged-out
                            // user gets only the login guide. A logged-in user goes either through
                            // the album migration dialog, whose dismissal calls
                            // handleAlbumPermission, or straight to handleAlbumPermission.
                            if (LoginHelper.isTokenEmpty()){
                                sActivity?.showGuideLoginDialog(null)
                            }else{
                                val isUseBPhotoAlbumUser = PhotoAlbum.checkUserPicture(context)
                                Logger3.info(TAG, "isUseBPhotoAlbumUser " + isUseBPhotoAlbumUser)
                                if (isUseBPhotoAlbumUser) {
                                    PhotoAlbum.showMigrateDialog(context, PermissionCallback(this@PreinstallFindStoryView,isAutoRefresh))
                                }else {
                                    handleAlbumPermission(isAutoRefresh)
                                }
                            }
                        }
                    }

                    // The API request is made only after the local list has been delivered. With
                    // the scheme flag set, code 1 returns at once inside
                    // mainPageLoadRecomendDatas.
                    override fun onComplete() {
                        disposable?.dispose()
                        disposable = null
                        mainPageLoadRecomendDatas(1, false, null, fromType == 11)
                    }

                    // No API request follows a failed local read. The feed stays as it was until
                    // the next loadData call.
                    override fun onError(e: Throwable) {
                        Logger2.error(TAG, "loadInitData ", e)
                        mIsLoadingData = false
                        disposable?.dispose()
                        disposable = null
                    }

                })

        } else {
            // load_more目前走主线的分页接口
            mainPageLoadRecomendDatas(2, false, null, fromType == 11)
        }
    }

    /**
     * 判断当前页面渲染是否完成，暂时判断recyclerView初始化完成
     * */
    override fun shouldReportPageView(): Boolean {
        // Both the base first-resume state and the recyclerView readiness flag must hold.
        return isFirstOnResume() && recyclerViewInitComplete
    }

    /**
     * 针对scheme 跳转的杂志 取服务端接口
     * */
    fun loadFindStoryFromScheme(isRefresh: Boolean, fromType: Int) {
        // Codes passed on: 3 when the cached item is found (no image id), 4 when it is not
        // (refresh with inputImgId), 6 for fromType 11 and 5 for load-more. Because none of these
        // is 1 or 2, the scheme early return never blocks them.
        if (isRefresh) {
            Logger3.info(TAG, "loadFindStoryFromScheme imageId:" + PrefsUtils.inputImgId + "，fromType：" + fromType)
            // 优先从 全部缓存中查询目标item
            // 如果查询不到 => 加载服务端数据
            if (fromType != 11) {
                // A linear scan where the first groupId equal to inputImgId wins. An empty cache
                // leads to the code 4 request.
                val allImgList = PullImgManager.getInstance().allImgList
                var currentImgBean: DetailPageBean? = null
                for (imgIndex in 0 until allImgList.size) {
                    val imgItem = allImgList[imgIndex]
                    if (TextUtils.equals(imgItem?.groupId, PrefsUtils.inputImgId)) {
                        currentImgBean = imgItem
                        break
                    }
                }
                if (currentImgBean != null) {
                    EventBus.getDefault().post(EventCloseMainImgBg())
                    // 需要将 此item放进去
                    var newStoreTabList = ArrayList<DetailPageBean>()
                    newStoreTabList.add(0, currentImgBean)
                    // Shows the cached item alone as a refresh result. The counters are reset
                    // after it so that the follow-up code 3 request starts at page 1, card 1.
                    onRecommendStorySuccess(true, newStoreTabList, fromType)
                    // 找到上次浏览的图片，继续加载自由流图片
                    // 重置指定的pageIndex,为1
                    mPageIndex = 1
                    mCardIndex = 1
                    mainPageLoadRecomendDatas(3, false, null)
                } else {
                    // 缓存中没有找到 指定item
                    // 需要加载接口数据
                    mPageIndex = 1
                    mCardIndex = 1
                    mainPageLoadRecomendDatas(4, true, PrefsUtils.inputImgId)
                }
            } else {
                mainPageLoadRecomendDatas(6, true, null)
            }
        } else {
            mainPageLoadRecomendDatas(5, false, null)
        }
    }

    /**
     * Runs on the io scheduler and always emits exactly one list, then completes. For fromType 11
     * the list stays empty and the ad reload is posted to the main looper instead of running on
     * this thread.
     */
    private fun loadRecommendDataInBackground(fromType: Int, isAutoRefresh: Boolean, emitter: Emitter2<List<DetailPageBean>>) {
        var detailPages: List<DetailPageBean> = ArrayList<DetailPageBean>()
        if (fromType != 11) {
            detailPages = PictorialAppHost().getDetailPages(PrefsUtils.inputImgId)
        } else {
            Handler(Looper.getMainLooper()).post { resetAndReloadAds() }
        }
        /**
         * 判断是否插入存在简历杂志等
         * */
        isShowResumeMagazine = false
        val showResumeMagzineItem = PrefsUtils.isResumeMagazineEnabled(context, false)
        Logger2.info(TAG, "isShowResumeMagzineItem:" + showResumeMagzineItem + "  isAutoRefresh " + isAutoRefresh)
        // Example: pref on and isAutoRefresh false leaves the flag false. With both true, a
        // logged-in checkLoginAndLoad goes to showStoryAdDialog instead of the lock guide.
        if (showResumeMagzineItem && isAutoRefresh) {
            isShowResumeMagazine = true
        }
        // onNext comes before onComplete, so the local list is rendered before onComplete starts
        // the API request.
        emitter.onNext(detailPages)
        emitter.onComplete()
    }

    /**
     * 针对加载接口
     * */
    private fun mainPageLoadRecomendDatas(
        fromType: Int,
        isRefresh: Boolean, imageId: String?, clearData: Boolean = false
    ) {
        // Codes 1 and 2 come from the normal refresh and load-more. In the scheme flow they return
        // before anything changes, so the page counters and mIsLoadingData are left exactly as
        // they were.
        if (isFromSchemeToFindStoryWithImageId && (fromType == 1 || fromType == 2)) {
            // scheme跳转场景下不走主线的刷新和加载更多
            return
        }
        Logger3.info(TAG, "mainPageLoadRecomendDatas fromType:" + fromType + ",clearData:" + clearData + ",isRefresh:" + isRefresh + "，imageId：" + imageId)
        // Offline, the loading flag is cleared and refreshing ends. The network error page appears
        // only in the scheme flow with an empty list.
        val isNetworkConnected = CommonUtil.isActiveNetworkConnected()
        if (isNetworkConnected) {
            // Created once and reused for every later page request.
            if (storyListApi == null) {
                storyListApi = GetStoryListApi()
            }
            // The loading prompt is shown only while nothing is on screen; paging an existing list
            // shows none.
            if (mData.isNullOrEmpty()) {
                showPromptLoading()
            }
            // Set before the request so that loadData ignores further calls until onSuccess or
            // onError clears it.
            mIsLoadingData = true
            // Always asks for 15 items at the current page and card indices.
            storyListApi?.getRlmStoryRecommendList(
                mPageIndex,
                mCardIndex,
                imageId,
                15,
                object : ResultCallback2<StoryListItemBean?> {
                    override fun onSuccess(bean: StoryListItemBean?) {
                        mIsLoadingData = false
                        hidePrompt()
                        // mPageIndex is read before the increment below, so the close event fires
                        // only for the answer to page 1.
                        if (mPageIndex == 1) {
                            EventBus.getDefault().post(EventCloseMainImgBg())
                        }
                        if (bean != null) {
                            val result = bean.result
                            if (result != null) {
                                // 需要时先清空之前的数据
                                if (clearData){
                                    mData?.clear()
                                }
                                onRecommendStorySuccess(isRefresh, result, fromType)
                            }
                        }
                        // The counters advance even when bean or result is null. For example, page
                        // 1 with a null result makes the next request ask for page 2.
                        mPageIndex++
                        mCardIndex++
                    }

                    // On failure the counters are not advanced, so the next attempt asks for the
                    // same page.
                    override fun onError(error: ApiError?) {
                        loadFirstPage(false)
                        mIsLoadingData = false
                        showNoMoreTip()
                    }
                }
            )
        } else {
            mIsLoadingData = false
            finishRefreshing(true)
            // 无网络时，scheme跳转且列表为空则显示网络错误页
            if (isFromSchemeToFindStoryWithImageId) {
                if (mData.isNullOrEmpty()) {
                    showPromptNetError()
                }
            }
        }
    }

    // 清空列表后重新加载
    open fun onRefreshPushSchemeData(fromType: Int, isWithScheme: Boolean) {
        // Empties the list and notifies the adapter, sets the scheme flag and first-show, and
        // clears mIsLoadingData. Clearing the flag matters because loadData would otherwise drop
        // this reload while an older request is still marked in flight. It then refreshes with
        // auto refresh on and fromType 10.
        Logger3.info(TAG, " PreinstallFindStoryView onRefreshPushSchemeData from :" + fromType + "，isWithId：" + isWithScheme)
        EventBus.getDefault().post(EventCloseMainImgBg())
        if (mData != null && mData!!.size > 0) {
            Logger3.info(TAG, " mData:" + mData!!.size)
            mData?.clear()
            mAdapter?.notifyDataSetChanged()
        }
        showPromptLoading()
        isFromSchemeToFindStoryWithImageId = isWithScheme
        setFirstShow(true)
        mIsLoadingData = false
        loadData(true, "up", true,10)
    }

    @SubscribeMainThread
    fun blockAccount() {
        // Matches are collected first and removed afterwards, because removing from mData while
        // iterating it with for-in would throw ConcurrentModificationException. Each item whose
        // authorId equals the current id of BlockListManager is removed.
        val itemsToRemove: MutableList<DetailPageBean> = ArrayList<DetailPageBean>()
        for (item in mData!!) {
            if (TextUtils.equals(item.authorId, BlockListManager.getInstance().getCurrentUserId())) {
                itemsToRemove.add(item)
            }
        }
        for (item in itemsToRemove) {
            mData!!.remove(item)
        }
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * The list is cleared and the ad loader released before the base teardown runs.
     */
    override fun onDestroy() {
        mData?.clear()
        releaseAdLoader()
        super.onDestroy()
    }

    fun releaseAdLoader() {
        nativeAdLoader?.release()
        nativeAdLoader = null
    }

    fun reportImgExposure() {
        if (mData == null) {
            return
        }
        // A position of -1, or one equal to the size, is skipped without recording anything.
        if (mCurrentPosition >= 0 && mCurrentPosition < mData!!.size) {
            val item = mData!![mCurrentPosition]
            Logger2.debug(TAG, " reportImgExposure imgId " + item.groupId)
            ExposureImgManager.getInstance()
                .recordExposure(
                    AppContextHolder.getAppContext(), item.groupId,
                    "source_from_active_story_screen"
                )
        }
    }

    /**
     * 重新加载广告
     * */
    fun resetAndReloadAds() {
        // Releasing first forces onPageChanged to build a new loader and request ads again from
        // position 0.
        releaseAdLoader()
        onPageChanged(0)
    }

    fun scrollToCurrentGroup() {
        val mDataSize: Int = mData?.size ?: 0
        var position = 0
        var isFound = false
        // Works like the first-show scroll but searches mData. The first match wins, so later
        // duplicates of the same groupId are never reached.
        for (d in 0 until mDataSize) {
            val bean = mData?.get(d)
            val groupId = bean?.groupId
            if (TextUtils.equals(groupId, PrefsUtils.inputImgId)) {
                position = d
                isFound = true
                break
            }
        }
        if (isFound) {
            scrollToItem(position)
        } else {
            // 找不到就滚到顶部
            scrollToItem(0)
        }
    }

    fun checkLoginAndLoad(isRefresh: Boolean) {
        // A logged-in user with fewer than 3 recorded entries (missing pref counts as 0) and no
        // resume magazine gets the lock guide, and only on refresh. Any other logged-in case gets
        // the delayed story ad dialog, whatever isRefresh is. For example, logged in with a count
        // of 3 leads to showStoryAdDialog.
        if (PictorialAppHost().isLoggedIn) {
            if (!isShowResumeMagazine && PrefsUtils.getIntValue(context, "flag_into_story_times", 0) < 3) {
                if (isRefresh) {
                    PictorialAppHost().userInfo.showLockMagazineGuide(sActivity, "story")
                }
            } else {
                showStoryAdDialog()
            }
        } else {
            if (isRefresh) {
                PictorialAppHost().userInfo.showLockMagazineGuide(sActivity, "story")
            }
        }
    }

    override fun getPageName(): String {
        return AppEventReporter.getInstance().Find_Story_Page
    }

    private fun reportAdvertisementClick() {
        // The reported position is one-based: mCurrentPosition 0 is reported as 1.
        AppEventReporter.getInstance().reportImageClick(
            "slide", "Advertisement", mCurrentPosition + 1,
            EventBuilder().setScreen("AdvertisementScreen").setPageName(getPageName()).build()
        )
    }

    // 延迟弹出故事引导
    open fun showStoryAdDialog() {
        // After the 1000 ms delay the activity may already be finishing, so the state is checked
        // again when the task runs.
        sActivity!!.window.decorView.postDelayed(object : BackgroundTask.Task {
            override fun rundo() {
                if (context == null || sActivity == null || sActivity!!.isFinishing) {
                    return
                }
                PictorialAppHost().userInfo.showGuide(sActivity!!, "story")
            }
        }, 1000)
    }

    private fun showAdvertisement() {
        // The request is given a callback whose three methods all do nothing.
        PictorialApp.getHelper().requestAdvertisement(
            sActivity, DeepLinkHandler.DeepLinkType.ADVERTISEMENT,
            WeakReference<DeepLinkHandler.DeepLinkCallback>(EmptyAdCallback())
        )
    }

    class EmptyAdCallback : DeepLinkHandler.DeepLinkCallback {
        override fun onSuccess() {
        }

        override fun onCancel() {
        }

        override fun onError() {
        }
    }

    override fun onPageChanged(position: Int) {
        // 请求广告，成功后插入到列表对应位置
        if (nativeAdLoader == null) {
            // The loader is created once. Every call then re-applies the placement, user id and
            // listener before loading for the given position.
            nativeAdLoader = NativeAdLoader(
                AppContextHolder.getAppContext(),
                "a",
                PictorialAppHost().isReported
            )
        }
        nativeAdLoader!!.setAdConfig(AppState.placement)
            .setUserId(UserInfo.getInstance().uid)
            .setAdListener(object : AdStatusListener {
            override fun onAdClicked() {
                Logger3.info(AD_TAG,"onAdClicked")
                reportAdvertisementClick()
                showAdvertisement()
            }

            override fun onAdClosed() {
                Logger3.info(AD_TAG,"onAdClosed")
            }

            override fun onAdOpened() {
                Logger3.info(AD_TAG,"onAdOpened")
            }
        }).loadAd(
            position,
            PictorialAppHost().isReported,
            WeakReference(object : NativeAdLoader.InsertCallback{
                override fun onFailed(error: String) {
                    Logger3.debug(AD_TAG, "prepareInsertNativeAdCard failed " + error)
                }

                // positionItem.index is one-based. Index 5 gives insertIndex 4, which is rejected
                // if mCurrentPosition is already 5 or more, or if 4 is greater than mData.size.
                // Returning false tells the loader nothing was inserted.
                override fun onInsert(
                    positionItem: AdsPositionItem,
                    adWrapper: HkNativeAdWrapper<*>?
                ): Boolean {
                    // Every one of these must hold: a live activity, an adapter, a non-empty list,
                    // and a wrapper that carries a nativeAd.
                    if (sActivity != null && !sActivity!!.isFinishing && !sActivity!!.isDestroyed && mAdapter != null && mData != null && mData!!.isNotEmpty() && adWrapper != null && adWrapper.nativeAd != null) {
                        val insertIndex = positionItem.index - 1
                        if (mCurrentPosition > insertIndex) {
                            Logger3.debug(AD_TAG, "prepareInsertNativeAdCard 错过广告的位置")
                            return false
                        }
                        if (insertIndex < 0 || insertIndex > mData!!.size) {
                            Logger3.debug(
                                AD_TAG, "prepareInsertNativeAdCard insertIndex error "
                                        + insertIndex + " mData.size " + mData!!.size
                            )
                            return false
                        }
                        var item: DetailPageBean? = null
                        // Type 2 becomes itemType 21 and type 1 becomes itemType 17. Any other
                        // wrapper type leaves item null and the call returns false.
                        if (adWrapper.type == 2) {
                            item = DetailPageBean()
                            item.itemType = 21
                            item.hkNativeAdWrapper = adWrapper
                        } else if (adWrapper.type == 1) {
                            val nativeAd = adWrapper.nativeAd as NativeAd
                            // The wide image is preloaded into Glide's disk cache (DATA strategy)
                            // so the card can show it once it is bound.
                            Glide.with(context).load(nativeAd.urlImgWide)
                                .diskCacheStrategy(DiskCacheStrategy.DATA).preload()
                            item = DetailPageBean()
                            item.itemType = 17
                            item.hkNativeAdWrapper = adWrapper
                            item.setIsFullClick(positionItem.isFullClick)
                        }
                        if (item != null) {
                            // One add followed by notifyItemRangeInserted of one keeps the adapter
                            // positions matching mData.
                            mData!!.add(insertIndex, item)
                            mAdapter!!.notifyItemRangeInserted(insertIndex, 1)
                            Logger3.info(
                                AD_TAG,
                                "prepareInsertNativeAdCard 成功:" + positionItem.index + "，当前列表数据 data size:" + mData!!.size
                            )
                            return true
                        }
                    }
                    return false
                }
            })
        )
    }

    override fun loadData(isRefresh: Boolean, type: String, isAutoRefresh:Boolean, fromType: Int) {
        // Any call made while a request is in flight is dropped, not queued.
        if (mIsLoadingData) {
            return
        }
        val isNetworkConnected = CommonUtil.isActiveNetworkConnected()
        // The scheme path needs a network connection and a non-empty PrefsUtils.inputImgId. Otherwise
        // the normal path runs, where requests of type 1 and 2 still return early while the scheme
        // flag is set.
        if (isFromSchemeToFindStoryWithImageId && isNetworkConnected && !TextUtils.isEmpty(PrefsUtils.inputImgId)) {
            loadFindStoryFromScheme(isRefresh, fromType)
        } else {
            loadFindRecommendStory(isRefresh, isAutoRefresh, fromType)
        }
    }

    override fun reportImageShow(position: Int, type: String) {
        super.reportImageShow(position, type)
        val item = mData?.get(position)
        if (item == null) {
            return
        }
        // Ad items (types 17 and 21) report their impression through their wrapper in addition to
        // the base report.
        if (item.itemType == 17 || item.itemType == 21) {
            item.hkNativeAdWrapper.reportAdImp()
        }
    }

    fun isFirstShow(): Boolean {
        return isFirstShow
    }

    fun setFirstShow(firstShow: Boolean) {
        isFirstShow = firstShow
    }

    // 已同意隐私协议时先申请权限，否则直接检查通知弹框
    private fun handleAlbumPermission(isAutoRefresh: Boolean) {
        // With the agreement given, PermissionRequester runs: onStart finishes the current
        // activity if it is not already finishing and prints any exception, and onEnd moves on to
        // handlePermissionCallback.
        if (PrefsUtils.getUserAgreement(sActivity, false)) {
            PermissionRequester.request(sActivity, object : LifecycleListener {
                override fun onStart() {
                    try {
                        if (sActivity != null) {
                            if (!sActivity!!.isFinishing) {
                                sActivity?.finish()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onEnd() {
                    handlePermissionCallback(isAutoRefresh)
                }
            })
        } else {
            checkPrivacyDialog(isAutoRefresh)
        }
    }

    private fun handlePermissionCallback(isAutoRefresh: Boolean) {
        // The privacy check waits 500 ms. The home feed refresh below runs immediately, and only
        // when the activity is a PictorialSlideActivity on the HOME tab.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            checkPrivacyDialog(isAutoRefresh)
        }, 500)

        // 当前在首页tab时刷新首页
        if (sActivity is PictorialSlideActivity) {
            val slideActivity: PictorialSlideActivity =
                sActivity as PictorialSlideActivity
            if (slideActivity.currentTabStyle === MainTabFragment.TabType.HOME) {
                val homeFragment: MainTabFragment? = slideActivity.homeFragment
                homeFragment?.refreshHomeFeed()
            }
        }
    }

    private fun checkPrivacyDialog(isAutoRefresh: Boolean) {
        // 首先检查，通知权限
        val hasPermission = PictorialAppHost().hasPermission(sActivity)
        // Until the user agreed to the privacy statement it counts as not accepted.
        val isPrivacyNotAccepted = !PrefsUtils.getUserAgreement(sActivity, false)
        // Arriving here from the else branch of handleAlbumPermission means the agreement is
        // false, so the dialog then depends only on hasPermission.
        if (hasPermission && isPrivacyNotAccepted) {
            GuideManager.getInstance().showHolidayOpenDialog(
                sActivity,
                DialogInterface.OnClickListener { dialog, which ->
                    onLoginDialogClick(isAutoRefresh, dialog, which)
                })
        } else {
            checkActivityThenLoad(isAutoRefresh)
        }
    }

    private fun onLoginDialogClick(isAutoRefresh: Boolean, dialog: DialogInterface, yes: Int) {
        // Only a which value of 0 enables push. Either way the flow continues to
        // checkActivityThenLoad.
        if (yes == 0) {
            PushSettings.getInstance().enablePush()
        }
        checkActivityThenLoad(isAutoRefresh)
    }

    /**
     * activity需要可用在回调中进行操作
     * */
    private fun checkActivityThenLoad(isAutoRefresh: Boolean) {
        // While the activity is alive, the check is queued through runWhenActive; a finished
        // activity gets no dialogs.
        if (ActivityUtils.isActive(sActivity)) {
            ActivityUtils.runWhenActive(
                sActivity
            ) { checkLoginAndLoad(isAutoRefresh) }
        }
    }

    /**
     * Keeps a strong reference to the view. On dismissal it resumes the dialog chain at
     * handleAlbumPermission with the auto-refresh flag it was given.
     */
    class PermissionCallback constructor(
        private val view: PreinstallFindStoryView,
        val autoRefresh: Boolean
    ) : PhotoAlbum.DismissCallback {
        override fun onDismiss() {
            view.handleAlbumPermission(autoRefresh)
        }
    }

}
