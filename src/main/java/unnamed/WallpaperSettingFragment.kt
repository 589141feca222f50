/*
 * Shows a vertical list of four wallpaper-source rows (my wallpapers, albums, subscribed users,
 * collections), each with a usage on/off flag, and keeps it in step with the server and with
 * app-wide events. Data flows from requestSettingList through GetWallpaperSettingApi into
 * buildSettingList, which refills settingItems and notifies the adapter. Toggling a row in the
 * adapter goes the other way: optionUseWallpaper maps the row type to a numeric id and sends it to
 * the server. EventBus subscribers, registered in initListeners and unregistered in onDestroy,
 * mostly re-request the whole list, while a few patch settingItems in place. onCreateView must run
 * before initListeners or any handler, because getBinding throws until _binding is set.
 */
package unnamed

import org.greenrobot.eventbus.Subscribe

import android.annotation.SuppressLint
import android.app.Activity
import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gartelin.netmodule.basebeans.BaseResultBody
import com.gartelin.pictorial.ninetwo.base.BaseFragment
import com.gartelin.pictorial.ninetwo.base.PromptHelper
import com.gartelin.pictorial.ninetwo.events.EventAddWallpaperFollowed
import com.gartelin.pictorial.ninetwo.events.EventChangeGroupIsVisible
import com.gartelin.pictorial.ninetwo.events.EventChangeGroupName
import com.gartelin.pictorial.ninetwo.events.EventDeleteImg
import com.gartelin.pictorial.ninetwo.events.EventExitGroup
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange
import com.gartelin.pictorial.ninetwo.events.EventGroupRemoveMember
import com.gartelin.pictorial.ninetwo.events.EventGuideFinish
import com.gartelin.pictorial.ninetwo.events.EventKeyBoardHidden
import com.gartelin.pictorial.ninetwo.events.EventKeyBoardShow
import com.gartelin.pictorial.ninetwo.events.EventLoginFailed
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess
import com.gartelin.pictorial.ninetwo.events.EventLogoutSuccess
import com.gartelin.pictorial.ninetwo.events.EventNeedRefreshWallpaperSettings
import com.gartelin.pictorial.ninetwo.events.EventNewCollectChange
import com.gartelin.pictorial.ninetwo.events.EventRemoveGroupImg
import com.gartelin.pictorial.ninetwo.events.EventShowTip
import com.gartelin.pictorial.ninetwo.events.EventSkipToHomePage
import com.gartelin.pictorial.ninetwo.events.EventUpdateDatasEnd
import com.gartelin.pictorial.ninetwo.events.EventUploadImgSuccess
import com.gartelin.pictorial.ninetwo.events.EventWallpaperOptionsSuccess
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyFans
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperSettingListBeanV2
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperSettingListFormatBeanV2
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperSettingsQueryImageBean
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper
import com.gartelin.pictorial.ninetwo.http.models.GetWallpaperSettingApi
import com.hk.ugc.R

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

class WallpaperSettingFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_wallpagersetting

    override fun hideViews() {
        super.hideViews()
    }

    /**
     * Runs from both callbacks of requestSettingList, so the swipe-refresh spinner stops whether
     * the fetch succeeds or fails.
     */
    override fun resetPrompt() {
        super.resetPrompt()
        if (getBinding().wallpaperRefresh == null) return
        getBinding().wallpaperRefresh.setRefreshing(false)
    }

    private var _binding: FragmentWallpaperSettingBinding? = null
    private var adapter: WallpaperSettingAdapter? = null
    private var settingApi: GetWallpaperSettingApi? = null
    private var pendingCount = 0

    /**
     * Values 1, 2 and 3 are handled in buildSettingList. 1 and 2 are reset to 0 after one use. 3
     * keeps its value, so every later rebuild scrolls to the top again until another EventShowTip
     * replaces it.
     */
    private var cloudTipType = 0 // 由 EventShowTip 传入，决定列表刷新后的滚动位置

    override fun getPaddingTarget(): View {
        return getBinding().root
    }

    private var queryImage : WallpaperSettingsQueryImageBean? = null
    /**
     * Throws a NullPointerException when called before onCreateView assigns _binding. Every view
     * access in this class goes through here.
     */
    private fun getBinding(): FragmentWallpaperSettingBinding {
        return _binding!!
    }

    private var dataLoaded = false
    private var paused = false
    /**
     * Matched in onActivityResult to recognise the return from the live-wallpaper chooser that
     * setLiveWallpaper opens.
     */
    private val liveWallpaperRequestCode = 101

    private val TAG = "WallpaperSettingFragment"

    /**
     * Passed to the adapter's constructor in initListeners. buildSettingList refills this same
     * instance and then calls notifyDataSetChanged. Its order after a build is fixed: 0 my
     * wallpapers, 1 albums, 2 followed users, 3 collections.
     */
    private val settingItems = ArrayList<WallpaperSettingListFormatBeanV2>()
    private var showContent = true
    private val wallpaperLogTag = "setWallpaperx"
    private val albumRequestCode = 201
    private val manualRequestCode = 202
    /**
     * Reached from the btnUse click only after the network and login checks pass, right after
     * showEmptyHint.
     */
    private fun reportManualDirect(eventIndex:Int) {
        PushSettings.getInstance().putInt("manual_direct", -1)
    }

    /**
     * Counterpart of showEmptyHint. It runs when EventUpdateDatasEnd arrives or a use attempt
     * fails. It hides the progress container only if it is showing and restores the button text
     * colour.
     */
    private fun hideEmptyHint() {
        if (getBinding().usingProgressbarContainer!=null && getBinding().usingProgressbarContainer.visibility== View.VISIBLE) {
            getBinding().usingProgressbarContainer?.visibility = View.GONE
        }
        getBinding().btnUse?.setTextColor(resources.getColor(R.color.bai))
    }

    /**
     * Shows the progress container while a use request is pending and switches the button text to
     * the touming colour. Visibility changes only from GONE, so repeated calls are harmless.
     */
    private fun showEmptyHint() {
        if (getBinding().usingProgressbarContainer!=null && getBinding().usingProgressbarContainer.visibility==View.GONE) {
            getBinding().usingProgressbarContainer?.visibility = View.VISIBLE
        }
        getBinding().btnUse?.setTextColor(resources.getColor(R.color.touming))
    }

    override fun initData() {}

    /**
     * The isRegistered guard matters because EventBus throws if the same subscriber registers
     * twice, and this method can run again for the same fragment. onDestroy undoes the
     * registration.
     */
    override fun initListeners() {
        if (!(EventBus.getDefault().isRegistered(this))) {
            EventBus.getDefault().register(this)
        }

        // isNeedStartWallpaperService reads this manager. Until this line runs, it sees a null
        // WallpaperInfo.
        wallpaperManager = WallpaperManager.getInstance(context)
        val settingAdapter = WallpaperSettingAdapter(context, settingItems)
        adapter = settingAdapter

        settingAdapter.setItemListener(object : WallpaperSettingAdapter.OnItemActionListener {
            override fun onLoadMore() {
                EventBus.getDefault().post(EventSkipToHomePage())
            }

            // Passes the row's current isUsed value and its type on to optionUseWallpaper. A null
            // item is ignored by the safe call.
            override fun onItemChanged(it: WallpaperSettingListFormatBeanV2?) {
                it?.run {
                    optionUseWallpaper(isUsed, type)
                }
            }
        })


        val btnUse = getBinding().btnUse
        btnUse.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // A Checkable button skips the time check altogether. Example: a click at t=10000
                // stores 10000, a click at t=10500 is dropped (500 ≤ 800), and one at t=10900
                // passes.
                val curTime = System.currentTimeMillis()
                // 800ms 内的重复点击忽略
                if ((curTime - btnUse.lastClickTime > 800) || btnUse is Checkable) {
                    btnUse.lastClickTime = curTime
                    // The network check comes first, so an offline user gets the localized toast
                    // and is never sent to the login flow.
                    val netAvailable = CommonUtil.isActiveNetworkConnected()
                    if (!netAvailable) {
                        ToastUtil.showToast(requireContext(), MultiLangManager.getString("netErrorTips", R.string.netErrorTips))
                        return
                    }


                    // requireLogin gets a Runnable that replays this same onClick after login. The
                    // replay goes through the debounce and network checks again, against the time
                    // stored by this click.
                    if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) { //没有登录情况
                        LoginHelper.requireLogin(Runnable{
                            this.onClick(getBinding().btnUse)
                        })
                    } else { //已经登陆的情况
                        showEmptyHint()
                        reportManualDirect(manualRequestCode)
                    }
                }
            }
        })

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        getBinding().wallpaperRecycler.layoutManager = linearLayoutManager
        getBinding().wallpaperRecycler.adapter = adapter

        getBinding().wallpaperRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                linearLayoutManager.findLastVisibleItemPosition()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        // Every row gets 15dp at the top, left and right. Only the last row also gets a 65dp
        // bottom gap.
        val top = DimenUtil.getDimensionPixelSize(context, R.dimen.dp_15)
        val left = DimenUtil.getDimensionPixelSize(context, R.dimen.dp_15)
        val right = DimenUtil.getDimensionPixelSize(context, R.dimen.dp_15)
        val bottom = DimenUtil.getDimensionPixelSize(context, R.dimen.dp_65)

        getBinding().wallpaperRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // With the four rows buildSettingList creates, only adapter position 3 matches and
                // gets the bottom gap.
                if (parent.getChildAdapterPosition(view) == settingItems.size - 1) {
                    outRect.set(left, top, right, bottom)
                } else {
                    outRect.set(left, top, right, 0)
                }
            }
        })

        // requestSettingList and optionUseWallpaper call the API through a safe call, so they do
        // nothing before this assignment.
        settingApi = GetWallpaperSettingApi()

        getBinding().wallpaperRefresh.setColorSchemeResources(
            android.R.color.holo_blue_light,
            android.R.color.holo_red_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_green_light
        )
        // Setting refreshing marks the request as user-initiated. Only then may onFail show the
        // network-error toast.
        getBinding().wallpaperRefresh.setOnRefreshListener {
            refreshing = true
            requestSettingList()
        }
    }

    private var wallpaperManager: WallpaperManager? = null
    /**
     * True only between a pull-to-refresh and the next requestSettingList callback; both callbacks
     * clear it.
     */
    private var refreshing = false

    /**
     * Scroll targets for cloudTipType in buildSettingList. In build order, position 3 is the
     * collections row and position 2 is the followed-users row.
     */
    private val wallpaperTabIndex = 3
    private val subscribeTabIndex = 4
    private var albumTabIndex = 2
    private var collectTabIndex = 1

    /**
     * buildSettingList sets this to true, and showCreateGroupDialog clears it.
     */
    fun isDataLoaded(): Boolean {
        return dataLoaded
    }

    fun setDataLoaded(dataLoaded: Boolean) {
        this.dataLoaded = dataLoaded
    }

    val alarmAction = "wallpaper_alarm_action"

    //跳转到实时壁纸设置
    private fun setLiveWallpaper(container: String?, className: String?) {
        // Both arguments must be non-null, or the !! throws. The chooser opens preset to this
        // component, and its result returns through onActivityResult under
        // liveWallpaperRequestCode.
        val componentName = ComponentName(container!!, className!!)
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName)
        startActivityForResult(intent, liveWallpaperRequestCode)
    }

    /**
     * Returns false only when the current wallpaper is a live wallpaper from this app's own
     * package. A static wallpaper, another package's live wallpaper, or a manager not yet set in
     * initListeners all give true.
     */
    private fun isNeedStartWallpaperService(): Boolean {
        var wallpaperInfo: WallpaperInfo? = null
        wallpaperInfo = wallpaperManager?.wallpaperInfo
        //如果获取结果wallpaperInfo为NULL，表示当前使用的静态壁纸
        Logger3.d("setWallpaper", "wallpaperInfo:  $wallpaperInfo")
        Logger3.d("setWallpaper", "wallpaperInfo:  " + wallpaperInfo?.serviceInfo?.flags)
        Logger3.d(
            "setWallpaper",
            "wallpaperInfo isSetWallpaperAllowed:  " + wallpaperManager?.isSetWallpaperAllowed
        )
        Logger3.d(
            "setWallpaper",
            "wallpaperInfo isWallpaperSupported:  " + wallpaperManager?.isWallpaperSupported
        )
        Logger3.d("setWallpaper", "wallpaperInfo:  " + wallpaperInfo?.serviceInfo?.flags)
        Logger3.d("setWallpaper", "packageName isNeedStartWallpaperService:  " + wallpaperInfo?.packageName)
        if (wallpaperInfo != null) {
            val appPackageName = wallpaperInfo.packageName//获取包名信息
            // If the fragment has no context, the left side is null, the comparison is false, and
            // the method returns true.
            if (context?.packageName.equals(appPackageName)) {
                return false
            }
            return true
        } else {
            return true
        }
    }

    fun afterLiveWallpaperSet() {
    }

    // userId：0 我的壁纸，1 收藏，2 每日推荐，12 专辑，13 订阅

    private fun optionUseWallpaper(enable: Int, type: Int) {
        // The inverse of the mapping in optionSuccess; change both together. Any type not listed
        // falls back to 0, the same id as my wallpapers.
        var userId: Int
        when (type) {
            WallpaperSettingAdapter.TYPE_MY_WALLPAPER -> userId = 0
            WallpaperSettingAdapter.TYPE_COLLECT -> userId = 1
            WallpaperSettingAdapter.TYPE_DAILY_PICKS -> userId = 2
            WallpaperSettingAdapter.TYPE_FOLLOWED -> userId = 13
            WallpaperSettingAdapter.TYPE_GROUP -> userId = 12
            else -> userId = 0
        }

        settingApi?.optionUseWallpaper(
            enable,
            userId,
            object : ResultCallback2<BaseResultBody?> {
                // Copies the new flag into AnalyticsHelper for the matching type. Daily picks has
                // no setter here, and settingItems is not touched; rows change only through
                // optionSuccess or a later rebuild.
                override fun onSuccess(baseResultBody: BaseResultBody?) {
                    Logger3.d("addUser", "optionUseWallpaper: $enable ,userId: $userId")
                    if (type == WallpaperSettingAdapter.TYPE_MY_WALLPAPER) {
                        AnalyticsHelper.setWallpaperIsUsed(enable)
                    } else if (type == WallpaperSettingAdapter.TYPE_COLLECT) {
                        AnalyticsHelper.setCollectWallpaperIsUsed(enable)
                    } else if (type == WallpaperSettingAdapter.TYPE_DAILY_PICKS) {

                    } else if (type == WallpaperSettingAdapter.TYPE_FOLLOWED) {
                        AnalyticsHelper.setSubscribeWallpaperIsUsed(enable)
                    } else if (type == WallpaperSettingAdapter.TYPE_GROUP) {
                        AnalyticsHelper.setAlbumIsUsed(enable)
                    }

                }

                override fun onFail(error: ApiError?) {

                }
            })
    }

    /**
     * The common refresh path for pull-to-refresh, resume, retry and most events. A null success
     * result leaves analytics alone, and buildSettingList then returns early, so the old rows stay
     * on screen.
     */
    private fun requestSettingList() {
        settingApi?.getWallpaperSettingListV2(object :
            ResultCallback2<WallpaperSettingListBeanV2?> {
            override fun onSuccess(result: WallpaperSettingListBeanV2?) {
                resetPrompt()
                refreshing = false
                if (result != null) {
                    val helper = AnalyticsHelper
                    helper.setWallpaperIsUsed(result.wallpaperIsUsed)
                    helper.setAlbumIsUsed(result.albumIsUsed)
                    helper.setSubscribeWallpaperIsUsed(result.subscribeWallpaperIsUsed)
                    helper.setCollectWallpaperIsUsed(result.collectWallpaperIsUsed)
                }

                buildSettingList(result)
            }

            override fun onFail(error: ApiError?) {
                resetPrompt()
                if (refreshing) {
                    // The toast shows only when the user pulled to refresh and the error code is
                    // 1. Other failures stay silent.
                    val showRedHint = error!=null && error.code==1
                    if (showRedHint) ToastUtil.showNetErrorToast(context)
                    refreshing = false
                }

                //无数据也要刷新设置页面
                val v = WallpaperSettingListBeanV2()
                // An empty bean passes the null check in buildSettingList, so the page still shows
                // its four rows, each holding only its placeholder, with usage flags at the bean's
                // defaults.
                buildSettingList(v)
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun buildSettingList(v: WallpaperSettingListBeanV2?) {
        // A null result keeps the previous rows, leaves dataLoaded unchanged and applies no
        // scroll.
        if (v==null) return

        if (settingItems.size > 0) {
            settingItems.clear()
        }

        // 每组列表的第一项为占位项
        val myWallpaper = WallpaperSettingListFormatBeanV2()
        myWallpaper.type = WallpaperSettingAdapter.TYPE_MY_WALLPAPER
        myWallpaper.isUsed = v.wallpaperIsUsed
        val list_m = ArrayList<DetailPageBean?>()
        list_m.add(DetailPageBean())
        // Server entries are appended after the placeholder, so n entries give n+1 items. Example:
        // 3 wallpapers make list_m size 4, with index 0 as the placeholder.
        if (v.wallpaperList != null && v.wallpaperList.size > 0) {
            list_m.addAll(v.wallpaperList)
        }
        myWallpaper.wallpaperList = list_m
        settingItems.add(myWallpaper)

        val albumInfo = WallpaperSettingListFormatBeanV2()
        albumInfo.type = WallpaperSettingAdapter.TYPE_GROUP
        albumInfo.isUsed = v.albumIsUsed
        val list_a: MutableList<AlbumInfoBean?> = ArrayList()
        list_a.add(AlbumInfoBean())
        if (v.albumList != null && v.albumList.size > 0) {
            list_a.addAll(v.albumList)
        }
        albumInfo.albumListWallpaper = list_a
        settingItems.add(albumInfo)


        val followedInfo = WallpaperSettingListFormatBeanV2()
        followedInfo.type = WallpaperSettingAdapter.TYPE_FOLLOWED
        followedInfo.isUsed = v.subscribeWallpaperIsUsed
        // Only the followed row carries an index as well as its list.
        followedInfo.subscribeWallpaperIndex = v.subscribeWallpaperIndex
        val list_f: MutableList<ResponseBody_MyFans.Fans?> =
            ArrayList()
        list_f.add(ResponseBody_MyFans.Fans())
        if (v.subscribeWallpaperList != null && v.subscribeWallpaperList.size > 0) {
            list_f.addAll(v.subscribeWallpaperList)
        }
        followedInfo.followWallpaperList = list_f
        settingItems.add(followedInfo)

        val myCollect = WallpaperSettingListFormatBeanV2()
        myCollect.type = WallpaperSettingAdapter.TYPE_COLLECT
        myCollect.isUsed = v.collectWallpaperIsUsed
        val list_c = ArrayList<DetailPageBean?>()
        list_c.add(DetailPageBean())
        if (v.collectWallpaperList != null && v.collectWallpaperList.size > 0) {
            list_c.addAll(v.collectWallpaperList)
        }
        myCollect.collectWallpaperList = list_c
        settingItems.add(myCollect)

        // Scrolls are requested before notifyDataSetChanged, against positions from the fixed
        // build order.
        if (cloudTipType == 2) {
            cloudTipType = 0
            getBinding().wallpaperRecycler?.scrollToPosition(wallpaperTabIndex)
        } else if (cloudTipType == 1) {
            cloudTipType = 0
            getBinding().wallpaperRecycler?.scrollToPosition(albumTabIndex)
            // The extra 50dp scroll is posted so it runs after the layout pass that
            // scrollToPosition triggers, once the target row has been laid out.
            getBinding().wallpaperRecycler.post(Runnable {
                getBinding().wallpaperRecycler.scrollBy(0, DimenUtil.getDimensionPixelSize(context, R.dimen.dp_50))
            })
        } else if (cloudTipType == 3) { //滚动到顶部
            getBinding().wallpaperRecycler?.scrollToPosition(0)
        }

        adapter?.notifyDataSetChanged()
        // Set last, after the adapter has been notified. showCreateGroupDialog waits for this
        // flag.
        dataLoaded = true
    }


    /**
     * Opening the dialog consumes dataLoaded, so each rebuild allows one dialog. Until a rebuild
     * sets the flag, the method reposts itself on the main handler every 500ms.
     */
    fun showCreateGroupDialog() {
        Logger3.d(TAG, "=-=-=--=-=-=----- showCreateGroupDialog")
        if (dataLoaded) {
            adapter?.showCreateGroupDialog()
            dataLoaded = false
        } else {
            val task = Runnable {
                showCreateGroupDialog()
            }
            HandlerHolder.mainHandler.postDelayed(task, 500)
        }
    }


    /**
     * Group changes, like the image-removal events below, are not patched into settingItems; each
     * one refetches the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeGroupDatas(group: EventExitGroup?) {
        requestSettingList()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeGroupInfo(name: EventChangeGroupName?) {
        requestSettingList()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeGroupInfo(member: EventGroupRemoveMember?) {
        requestSettingList()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeGroupIsVisible(name: EventChangeGroupIsVisible?) {
        requestSettingList()

    }

    override fun onQuickClickIgnored(view: View?) {
        super.onQuickClickIgnored(view)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteGroupImg(img: EventRemoveGroupImg?) {
        requestSettingList()
    }

    /**
     * An empty settingItems gets a full-page prompt: no content for code 6, data error for code 9,
     * network error otherwise. With rows present, codes 9 and others show a toast with the message
     * instead. Code 6 only clears showContent, and a null error falls into the network-error
     * branch.
     */
    private fun handleLoadError(e: ApiError?) {
        resetPrompt()
        if (e!=null && e.code==6) { // no content
            showContent = false

            if (settingItems.size == 0) {
                showNoContent()
            }

            Logger3.d(TAG, "showNoContentLayout")
        } else if (e!=null && e.code==9) {
            if (settingItems.size == 0) {
                showDataError()
            } else {
                ToastUtil.showActivityToast(context as Activity?, e?.message)
            }
        } else {
            if (settingItems.size == 0) {
                showNetError()
            } else {
                ToastUtil.showActivityToast(context as Activity?, e?.message)
            }
        }
    }

    override fun initViews(rootView: View) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteImg(img: EventDeleteImg?) {
        requestSettingList()
    }

    /**
     * Only RESULT_OK under liveWallpaperRequestCode reaches afterLiveWallpaperSet; other results
     * pass to the base class alone.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == liveWallpaperRequestCode) {
            Logger3.d("setWallpaper", "setWallpaperWithWallpaperService onActivityResult live service设置: 44444444")
            afterLiveWallpaperSet()
        }
    }


    /**
     * rootView comes from the base layout and must be a ViewGroup. When getLayoutId() is positive,
     * the binding is inflated a second time against rootView and its root is added into
     * R.id.container_content, replacing the first binding. The prompt helper is then attached to
     * R.id.container, and activityRef is set only once.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = FragmentBaseBinding.inflate(inflater, container, false).root
        if (getRootView() !is ViewGroup) {
            throw RuntimeException("rootView must instanceof ViewGroup!")
        }
        _binding = FragmentWallpaperSettingBinding.inflate(inflater, container, false)
        if (getLayoutId() > 0) {
            _binding = FragmentWallpaperSettingBinding.inflate(inflater, (getRootView() as ViewGroup?)!!, false)
            val root = getBinding().root
            (getRootView().findViewById<View>(R.id.container_content) as ViewGroup?)!!.addView(root)
        }
        contentContainer = getRootView().findViewById<ViewGroup>(R.id.container)
        initPromptHelper(activity, contentContainer, createPromptCallback())
        if (activityRef == null) {
            activityRef = WeakReference<Activity>(activity)
        }
        initViews(getRootView())
        return getRootView()
    }


    /**
     * Matches the registration in initListeners, so no event reaches this fragment after it is
     * destroyed.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Hiding the keyboard pauses the adapter's invitation dialog, and showing it resumes the
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun keyBoardHidden(hidden: EventKeyBoardHidden?) {
        adapter?.pauseInvitationDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun keyBoardShow(show: EventKeyBoardShow?) {
        adapter?.resumeInvitationDialog()
    }

    /**
     * Starts the spinner directly rather than through a pull, so refreshing stays false and a
     * failure shows no toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowChange(event: EventNeedRefreshWallpaperSettings) {
        getBinding().wallpaperRefresh.setRefreshing(true)
        requestSettingList()
    }

    /**
     * Without a threadMode, EventBus uses POSTING and calls these handlers on the thread that
     * posted the event.
     */
    @Subscribe
    fun onLoginFailed(event: EventLoginFailed) {

    }

    @Subscribe
    fun onLoginInSuccess(event: EventLoginSuccess) {
        requestSettingList()
    }

    /**
     * EventLogoutSuccess is also handled by onLogout, so one logout sends two list requests.
     */
    @Subscribe
    fun onLogOutSuccess(event: EventLogoutSuccess) {
        requestSettingList()
    }

    /**
     * Works only on the first TYPE_FOLLOWED row. It removes every entry whose userId equals the
     * event user's, and entries with an empty userId, such as a placeholder without an id, stay.
     */
    @Subscribe
    fun onAddFollowWallpaper(event: EventAddWallpaperFollowed) {
        Logger3.d("addUser", "onAddFollowWallpaper 1111")
        if (event.basePersonBean == null) return

        Logger3.d("addUser", "onAddFollowWallpaper 22222")
        if (settingItems.size > 0) {
            for (i in settingItems.indices) {
                val item = settingItems[i]
                if (item.type == WallpaperSettingAdapter.TYPE_FOLLOWED
                    && item.followWallpaperList != null && item.followWallpaperList.size > 0) {
                    Logger3.d("addUser", "onAddFollowWallpaper 33333")
                    // Matches are collected first and removed in one call, so the list is not
                    // shrunk while the index loop walks it.
                    val list = ArrayList<ResponseBody_MyFans.Fans>()
                    for (j in 0 until item.followWallpaperList.size) {
                        val fans = item.followWallpaperList[j]
                        if (!TextUtils.isEmpty(fans.userId) && fans.userId == event.basePersonBean.userId) {
                            list.add(fans)
                        }
                    }
                    if (list.size > 0) {
                        item.followWallpaperList.removeAll(list)
                    }
                    Logger3.d("addUser", "onAddFollowWallpaper 44444")
                    Logger3.d("addUser", "onAddFollowWallpaper end")
                    // The row is redrawn even when nothing matched.
                    adapter?.notifyItemChanged(i)

                    return
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showTip(tip: EventShowTip?) {
        if (tip == null) return

        // The stored type is applied in buildSettingList, which runs after either a success or a
        // failure of the refetch.
        cloudTipType = tip.cloudTipsType
        requestSettingList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun guideFinish(finish: EventGuideFinish?) {
        requestSettingList()
    }

    /**
     * Maps the server id back to a row type and updates the isUsed of matching rows in place.
     * userId 2 matches no row because buildSettingList never creates a daily-picks row. An
     * unlisted id leaves type at 0 and updates only rows whose type is 0.
     */
    @Subscribe
    fun optionSuccess(event: EventWallpaperOptionsSuccess) {
        var type = 0
        if (event.userId == 0) {
            type = WallpaperSettingAdapter.TYPE_MY_WALLPAPER
            AnalyticsHelper.setWallpaperIsUsed(event.option)
        } else if (event.userId == 1) {
            type = WallpaperSettingAdapter.TYPE_COLLECT
            AnalyticsHelper.setCollectWallpaperIsUsed(event.option)
        } else if (event.userId == 2) {
            type = WallpaperSettingAdapter.TYPE_DAILY_PICKS
        } else if (event.userId == 12) {
            type = WallpaperSettingAdapter.TYPE_GROUP
            AnalyticsHelper.setAlbumIsUsed(event.option)
        } else if (event.userId == 13) {
            type = WallpaperSettingAdapter.TYPE_FOLLOWED
            AnalyticsHelper.setSubscribeWallpaperIsUsed(event.option)
        }
        for (i in settingItems.indices) {
            val item = settingItems[i]
            if (item.type == type) {
                item.isUsed = event.option
                adapter?.notifyItemChanged(i)
            }
        }
    }

    @Subscribe
    fun onReleaseSuccess(event: EventUploadImgSuccess) {
        requestSettingList()
    }

    @Subscribe
    fun eventCancelFollowChange(event: EventFollowUserChange) {
        // Only unfollows refetch the list. Follow additions are ignored here.
        if (event.mIsFollowAdd) return

        requestSettingList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateDatasEnd(event: EventUpdateDatasEnd) {
        // Ends the progress state that the btnUse click started.
        hideEmptyHint()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(success: EventLogoutSuccess?) {
        requestSettingList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewCollectChange(change: EventNewCollectChange?) {
        requestSettingList()
    }

    override fun onResume() {
        // The flag is consumed on the first resume where it is true, so only that resume loads the
        // list. Later resumes rely on events or pull-to-refresh.
        if (defaultEnabled) {
            defaultEnabled = false
            requestSettingList()
        }
        super.onResume()
    }

    fun countDownTimer() {

    }

    /**
     * Shows a fixed "use failed" toast and removes the pending-use progress.
     */
    fun showUseFailed() {
        ToastUtil.showActivityToast(context as Activity?, "使用失败")
        hideEmptyHint()
    }

    /**
     * Each prompt action first stops the swipe spinner and then hands the matching state to the
     * adapter. canShowPrompt returns false for every call.
     */
    override fun createPromptCallback(): PromptHelper.PromptCallback {
        return object : PromptHelper.PromptCallback {
            override fun canShowPrompt(): Boolean {
                return false
            }

            override fun onLoadingAction() {
                if (getBinding().wallpaperRefresh != null) {
                    getBinding().wallpaperRefresh.setRefreshing(false)
                }
                if (adapter!=null) {
                    adapter?.showLoading()
                }
            }

            override fun onErrorAction() {
                if (getBinding().wallpaperRefresh != null) {
                    getBinding().wallpaperRefresh.setRefreshing(false)
                }
                if (adapter!=null) {
                    adapter?.showError()
                }
            }

            override fun onRetry(code: Int) {
                // The loading state is shown at once, and the refetch follows 500ms later on the
                // main handler.
                showLoadingWithCallback()
                HandlerHolder.mainHandler.postDelayed(Runnable { requestSettingList() }, 500)
            }

            override fun onPromptReset() {
                if (getBinding().wallpaperRefresh != null) {
                    getBinding().wallpaperRefresh.setRefreshing(false)
                }
                if (adapter!=null) {
                    adapter?.resetState()
                }
            }


            override fun onNoContentAction() {
                if (getBinding().wallpaperRefresh != null) {
                    getBinding().wallpaperRefresh.setRefreshing(false)
                }
                if (adapter!=null) {
                    adapter?.showNoMore()
                }
            }


        }
    }
}
