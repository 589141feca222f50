/*
 * Hosts the main slide screen and, in onCreate, picks one of three paths from the push show mode.
 * Card mode hands off to PictorialPlanBActivity. Feed or none mode (when not launched from a
 * scheme) hosts PlanCFragment. Otherwise it builds MainTabFragment and starts language,
 * splash-config, login and locale-receiver setup. The image to show is resolved into the static
 * PrefsUtils.inputImgId, from the intent extra or the last image id. SchemeActivity reads this
 * field, and onDestroy resets it. Token checking and OSS/cache setup run on the initTask handle,
 * while short-lived executors handle language, config and event-id work. EventBus subscribers
 * respond to push parameters, login success and background-close events, and the status bar style
 * follows the current tab through applyStatusBarStyle.
 */
package com.gartelin.pictorial.ui.slide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventChoosePageFromScheme;
import com.gartelin.pictorial.ninetwo.events.EventCloseMainImgBg;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.events.EventSetOpenParams;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CheckToken;
import com.gartelin.pictorial.ninetwo.haokanugc.main.LocalChangeReceiver;
import com.gartelin.pictorial.ninetwo.http.models.AppConfigModel;
import com.gartelin.pictorial.ninetwo.http.models.SplashModel;
import com.gartelin.pictorial.strategyb.ui.PictorialPlanBActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AnalyticsHelper;
import unnamed.AppContextHolder;
import unnamed.AppState;
import unnamed.AppEventReporter;
import unnamed.CacheManager;
import unnamed.CleanupHelper;
import unnamed.CommonUtil;
import unnamed.ConfigType;
import unnamed.DataCallback;
import unnamed.DeviceCompat;
import unnamed.ExposureImgManager;
import unnamed.GuestLoginHelper;
import unnamed.HandlerHolder;
import unnamed.ImageDao;
import unnamed.Logger2;
import unnamed.Logger3;
import unnamed.MainTabFragment;
import unnamed.MultiLangManager;
import unnamed.OssManager;
import com.gartelin.pictorial.ninetwo.views.container.BaseViewContainer;
import unnamed.PhotoAlbum;
import unnamed.PlanCFragment;
import unnamed.PrefsUtils;
import unnamed.PullImgManager;
import unnamed.PushSettings;
import unnamed.SchemeRouter;
import unnamed.ShowMode;
import unnamed.StatisticsEvent;
import unnamed.StatusBarUtils;
import unnamed.StrategyController;
import unnamed.Subscription;
import unnamed.TaskScheduler;
import unnamed.ThreadPoolManager;
import unnamed.ToastUtil;
import unnamed.UserInfo;

public class PictorialSlideActivity extends Base92Activity {

    public static final String TAG7 = "PictorialSlideActivity";

    /**
     * Extra set by SchemeActivity; onCreate and onNewIntent copy it into fromScheme.
     */
    public static final String KEY_FROM_SCHEME = "fromtype_scheme";
    public static final String KEY_FROM_SOURCE = "from_source_open_activity";
    public static final String KEY_IMAGE_ID = "imageId";
    /**
     * Formats the launch time as 14 digits, year through second, for the session id that
     * recordLaunchSource builds.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    public AppConfigModel configModel;
    /**
     * Re-read from each new intent and forced to true by onHandlePush; refreshStatusBarStyle uses
     * it to leave the MESSAGE tab style alone.
     */
    public boolean fromScheme;
    /**
     * Decides in onCreate whether shouldFinishEarly is consulted, and in applyWindowInsets whether
     * the status bar is made transparent.
     */
    public boolean fullscreenMode;
    public String sourceIcon = "Icon";
    public String sourcePush = "Push";
    public String sourceAppLeft = "AppLeft";
    public String sourceAppMyLeft = "AppMyLeft";
    public ImageView bgView;
    /**
     * Read from the KEY_FROM_SOURCE extra, 0 when absent. A value of 2 skips the background
     * preview and enables home-URI routing; onBackPressed maps 0 to 2.
     */
    public int openSource = 0;
    public MainTabFragment homeFragment;
    public Subscription pendingTask;
    /**
     * Owns the token check and the repeating OSS/cache init; it is disposed and cleared in
     * onDestroy.
     */
    public TaskScheduler.TaskHandle initTask;

    public static String appClick = "AppClick";
    public LocalChangeReceiver localChangeReceiver;
    /**
     * Filled by recordLaunchSource; each later branch there runs only while it is still empty, so
     * the first match wins.
     */
    public String entryPoint;
    public static String schemeUri = "scheme_uri";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Kept in a field because it is used both in onCreate and in applyWindowInsets.
        fullscreenMode = PrefsUtils.isFullScreen(this, true);

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_retain, R.anim.activity_retain);
        Logger2.info(TAG7, "onCreate");
        Intent intent = getIntent();

        fromScheme = intent.getBooleanExtra(KEY_FROM_SCHEME, false);
        Logger3.debug(TAG7, "deeplink onCreate getData :" + intent.getData() + " isFromScheme:" + fromScheme);
        // True only when the intent came through SchemeActivity and the router's schemeType is 1.
        boolean isSchemeAuthor = fromScheme
                && SchemeRouter.schemeType == 1;
        openSource = intent.getIntExtra(KEY_FROM_SOURCE, 0);

        ShowMode showMode = PushSettings.getInstance().getShowMode();

        // The internal source is set only in SHOW_ORIGIN mode. openSource 2 gives the fixed
        // retention tag; otherwise the tag is "a_slide_" plus the current slide image id, or
        // "a_slide_null" when the image store is empty (slideImageId "123" gives "a_slide_123").
        if (showMode == ShowMode.SHOW_ORIGIN) {
            if (openSource == 2) {
                AppEventReporter.setInternalSource("ac_RetentionPage_null");
            } else {
                AppEventReporter.setInternalSource("a_slide_" +
                        (PrefsUtils.isImageEmpty(AppContextHolder.getContext(), false) ? "null" : AppState.slideImageId));
            }
        }

        // Runs before any early finish or card hand-off, so those launches are reported too; it
        // returns at once if the reporter is already initialized.
        recordLaunchSource(fromScheme, intent);

        // Outside fullscreen mode, the host's setFollowed result decides; true ends the activity
        // before any content is set.
        if (!fullscreenMode && shouldFinishEarly(isSchemeAuthor)) {
            finish();
            return;
        }

        // Card mode copies the scheme flag and every extra into the PlanB intent, then finishes
        // this screen.
        if (showMode == ShowMode.SHOW_CARD) {
            Intent intent1 = new Intent(this, PictorialPlanBActivity.class);
            intent1.putExtra("fromtype_scheme", fromScheme);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                intent1.putExtras(bundle);
            }
            startActivity(intent1);
            finish();
            return;
        }

        // The static id may already be set by an earlier launch; it is filled only when empty,
        // first from the extra and then from the last image id, so an explicit extra wins.
        if (TextUtils.isEmpty(PrefsUtils.inputImgId)) {
            PrefsUtils.inputImgId = intent.getStringExtra(KEY_IMAGE_ID);
            if (!TextUtils.isEmpty(PrefsUtils.inputImgId)) {
                Logger3.debug(TAG7, " getIntent 左滑进入 inputImgId赋值 getStringExtra :" + PrefsUtils.inputImgId);
            }
        }

        if (TextUtils.isEmpty(PrefsUtils.inputImgId)) {
            PrefsUtils.inputImgId = TextUtils.isEmpty(AppState.lastImageId) ? PrefsUtils.getLastImageId(this, "") : AppState.lastImageId;
        }

        Logger2.info(TAG7, "onCreate inputImgId 1111:" + showMode.name());

        // Scheme launches get the NONE style (transparent colour) before the content view exists.
        if (fromScheme) {
            applyStatusBarStyle(MainTabFragment.TabType.NONE);
        }

        View view = View.inflate(getApplicationContext(), R.layout.pic_home_container, null);
        setContentView(view);

        new StringBuilder().append("onCreate: Prefs.inputImgId:").append(PrefsUtils.inputImgId);
        boolean showStartBg = new PictorialAppHost().isVisible();

        // The preview image is drawn only when the host reports it visible and the launch is not
        // from source 2.
        if (openSource != 2 && showStartBg) {
            initBackground(view, PrefsUtils.inputImgId);
        }

        // execute runs checkTokenAndInit once; schedule registers initBackgroundTasks with timing
        // 0 and 25 minutes on the same handle.
        initTask = ThreadPoolManager.getInstance().newTask();
        initTask.execute(this::checkTokenAndInit);
        initTask.schedule(() -> {
            PictorialSlideActivity.initBackgroundTasks();
        }, 0, 25, TimeUnit.MINUTES);

        // Non-scheme launches in feed or none mode set default-strategy flags, go immersive on
        // non-compat devices, host PlanCFragment and return. Language, splash config, login, the
        // locale receiver and exposure tracking are then skipped, and localChangeReceiver stays
        // null; the null check in onDestroy covers this.
        if (!fromScheme
                && (showMode == ShowMode.SHOW_INFORMATION_FEED
                || showMode == ShowMode.SHOW_NONE)) {
            StrategyController.isIntoDefaultStrategy = true;
            StrategyController.originStrategyLocked = false;
            StrategyController.cardStrategyLocked = false;

            if (!DeviceCompat.isCompatDevice()) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }

            PlanCFragment planFragment = PlanCFragment.newInstance(PrefsUtils.inputImgId);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, planFragment)
                    .commit();

            // Extras are forwarded only when present; the third argument is false here and true in
            // onNewIntent.
            if (intent.getExtras() != null) {
                new PictorialAppHost().launchIntent(this, intent, false);
            }
            return;
        }
        CommonUtil.hideSoftInput(view);

        // The two loaders run in parallel on worker threads. shutdown lets the submitted tasks
        // finish but accepts no new ones, so the pool's threads end afterwards.
        ExecutorService executorService = Executors.newFixedThreadPool(4);
        executorService.submit(this::initLanguage);
        executorService.submit(this::loadSplashConfig);
        executorService.shutdown();

        new PictorialAppHost().openLogin(getApplicationContext());
        PrefsUtils.setLastOpenTime(this, System.currentTimeMillis());

        PictorialApp.getHelper();

        if (openSource == 2) {
            Uri data = intent.getData();
            if (data != null && TextUtils.equals("hkmagazine://home", data.toString())) {
                SchemeRouter.handle(2, this, intent);
            }
        }
        new PictorialAppHost().launchIntent(PictorialSlideActivity.this, intent, false);

        homeFragment = MainTabFragment.newInstance(fromScheme);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, homeFragment).commit();

        // Resets the extra on this activity's own intent, so a later getIntent read finds false.
        if (intent.getBooleanExtra("login", false)) {
            intent.putExtra("login", false);
        }

        // For a URI such as "...?eid=42", the value "42" is reported on a one-off background
        // thread; shutdown lets that single task run and then releases the thread.
        if (intent.getData() != null) {
            String eid = intent.getData().getQueryParameter("eid");
            if (!TextUtils.isEmpty(eid)) {
                ExecutorService eidExecutor = Executors.newSingleThreadExecutor();
                eidExecutor.execute(() -> {
                    recordEventId(eid);
                });
                eidExecutor.shutdown();
            }
        }

        UserInfo.getInstance().load(AppContextHolder.getContext());

        localChangeReceiver = new LocalChangeReceiver();
        // Locale-change broadcasts are accepted only from senders holding the given permission,
        // and the receiver is not exported; onDestroy unregisters it.
        registerReceiver(localChangeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED),
                "com.permission.SIGNATURE_OR_SYSTEM_FROM92", null, Context.RECEIVER_NOT_EXPORTED);

        Logger3.info("CLOD_START_TAG", "MainActivity onCreate end: " + (System.currentTimeMillis() - AppState.startTime));
        ExposureImgManager.getInstance().attach(this);
        // The reverse of the feed path: the origin strategy is locked and the default strategy is
        // turned off.
        StrategyController.originStrategyLocked = true;
        StrategyController.cardStrategyLocked = false;
        StrategyController.isIntoDefaultStrategy = false;

    }

    /**
     * Runs on an executor thread from onCreate; both callbacks only log.
     */
    public final void initLanguage() {
        MultiLangManager.getInstance().init(new MultiLangManager.Callback() {
            @Override
            public void onLocalReady() {
                Logger3.info("CLOD_START_TAG", "SplashActivity language onFinish");
            }

            @Override
            public void onRemoteReady() {
                Logger3.info("CLOD_START_TAG", "SplashActivity language onFinish");
            }
        });
    }

    /**
     * Runs on an executor thread; the model is created only on first use and then asked for the
     * SPLASH config list.
     */
    public final void loadSplashConfig() {
        Logger3.debug("getAllConfigList", "getAllConfigList: splash 启动");
        if (configModel == null) {
            configModel = new AppConfigModel();
        }
        configModel.getAllConfigList(ConfigType.SPLASH, PictorialSlideActivity.this, null);
    }

    public final boolean shouldFinishEarly(boolean isSchemeAuthor) {
        return new PictorialAppHost().setFollowed(this, isSchemeAuthor);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.info(TAG7, "onResume");
        // On every resume with a pending upload result, the tip is shown 100 ms later on the
        // shared main handler.
        if (getIntent() != null
                && AppState.uploadSuccessPending) {
            HandlerHolder.mainHandler.postDelayed(this::showUploadSuccessTip, 100);
        }
    }

    /**
     * Shows a toast, the home fragment tip and an EventShowTip of type 3 carrying the upload
     * flags. It then resets all four AppState upload fields, so each upload produces one tip.
     */
    private void showUploadSuccessTip() {
        ToastUtil.show(AppContextHolder.getContext(), MultiLangManager.getString("uploadSuccess", R.string.uploadSuccess));
        if (getHomeFragment() != null) {
            getHomeFragment().showTip(null);
        }
        EventShowTip eventShowTip = new EventShowTip(3);
        eventShowTip.setCloudTipsType(3);
        eventShowTip.setHasGroups(AppState.uploadHasGroups);
        eventShowTip.setIsGroupVisible(AppState.uploadGroupVisible);
        eventShowTip.setAuthority(AppState.uploadAuthority);
        EventBus.getDefault().post(eventShowTip);

        AppState.uploadSuccessPending = false;
        AppState.uploadHasGroups = false;
        AppState.uploadGroupVisible = 0;
        AppState.uploadAuthority = 0;
    }

    /**
     * Origin mode searches the slide-in list first and then the full list, matching the group id
     * to imgid; other modes look up the ImageDao cache. Because TextUtils.equals(null, null) is
     * true, a null imgid matches an item with a null group id. Any Throwable is logged, and the
     * screen continues without a background.
     */
    public final void initBackground(View view, String imgid) {
        try {
            DetailPageBean findImg = null;
            boolean isGartelinAct = PushSettings.getInstance().getShowMode() == ShowMode.SHOW_ORIGIN;
            if (isGartelinAct) {
                List<DetailPageBean> subPassiveList = PullImgManager.getInstance().getSlideInImgList();
                Logger2.info(TAG7, "initbg subPassiveList:" + subPassiveList.size());
                findImg = subPassiveList.stream().filter(item -> matchesSubPassiveGroup(imgid, item))
                        .findFirst().orElse(null);
                if (findImg == null) {
                    List<DetailPageBean> passiveList = PullImgManager.getInstance().getAllImgList();
                    Logger2.info(TAG7, "initbg passiveList:" + passiveList.size());
                    findImg = passiveList.stream().filter(item -> matchesPassiveGroup(imgid, item))
                            .findFirst().orElse(null);
                }
            } else {
                findImg = ImageDao.getInstance().findCachedImg(imgid);
            }
            if (findImg != null) {
                Logger2.info(TAG7, "initbg imgid:" + imgid);
                bgView = view.findViewById(R.id.frame_bg_id);
                bgView.setVisibility(View.VISIBLE);
                // The file is decoded on the calling thread; Drawable.createFromPath returns null
                // for an unreadable path, which leaves the view visible but empty.
                bgView.setImageDrawable(Drawable.createFromPath(findImg.path));
            } else {
                Logger2.warn(TAG7, "img is null, not initbg imgid:" + imgid);
            }
        } catch (Throwable e) {
            Logger2.error(TAG7, "initbg exception ", e);
        }
    }

    /**
     * Reached when a CLEAR_TOP launch from SchemeActivity finds this activity already running;
     * getIntent still returns the original launching intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        fromScheme = intent.getBooleanExtra(KEY_FROM_SCHEME, false);
        Uri data = intent.getData();
        if (fromScheme) {
            // The home URI rebuilds the tab fragment and returns, skipping background dismissal
            // and launchIntent.
            if (data != null && TextUtils.equals("hkmagazine://home", data.toString())) {
                SchemeRouter.handle(2, this, intent);
                homeFragment = MainTabFragment.newInstance(fromScheme);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, homeFragment).commit();
                return;
            }

            // Any other scheme intent hides the preview image and asks listeners to choose a page.
            dismissBg(3);

            EventBus.getDefault().post(new EventChoosePageFromScheme());
        }

        new PictorialAppHost().launchIntent(PictorialSlideActivity.this, intent, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.info(TAG7, "onPause");
    }

    @Override
    public void onDestroy() {

        // Network resources are released before super.onDestroy; every other cleanup step runs
        // after it.
        BaseApi.release();
        super.onDestroy();

        configModel = null;
        bgView = null;
        pendingTask = null;
        if (initTask != null) {
            initTask.dispose();
        }
        initTask = null;
        if (localChangeReceiver != null) {
            unregisterReceiver(localChangeReceiver);
        }
        localChangeReceiver = null;

        // Reset so the next launch resolves its image id again from the intent or the last stored
        // id.
        PrefsUtils.inputImgId = "";

        PictorialApp.clearHelper();

        AppState.slideData = null;
        AppState.slideExtra = null;
        new PictorialAppHost().getUserInfo().release();

        new PictorialAppHost().releaseResources();
        PhotoAlbum.INSTANCE.dismissMigrateDialog();

        AppEventReporter.setInternalSource(null);

        new CleanupHelper().clean(getApplicationContext());

        Logger2.info(TAG7, "onDestroy");
    }

    /**
     * Used for the slide-in list; compares the id with groupId, as matchesPassiveGroup does for
     * the full list.
     */
    public static boolean matchesSubPassiveGroup(String imgid, DetailPageBean item) {
        return TextUtils.equals(imgid, item.groupId);
    }

    public static boolean matchesPassiveGroup(String imgid, DetailPageBean item) {
        return TextUtils.equals(imgid, item.groupId);
    }

    /**
     * If OssManager.init throws, cache init is skipped; either failure is only printed.
     */
    public static void initBackgroundTasks() {
        try {
            OssManager.init();
            CacheManager.getInstance().init(AppContextHolder.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void recordEventId(String eid) {
        AnalyticsHelper.INSTANCE.reportEventId(eid);
    }

    /**
     * The success report is sent only if login does not throw. dispose sits outside the try, so
     * the handle is released in every case.
     */
    public static void guestLogin(TaskScheduler.TaskHandle taskHandle) {
        try {
            GuestLoginHelper.login(AppContextHolder.getContext());
            PushSettings.getInstance().report("plan_c_guest_login_success", 26);
        } catch (Exception e) {
            e.printStackTrace();
        }
        taskHandle.dispose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandlePush(EventSetOpenParams eventHandlePush) {
        // Marks the screen as scheme-launched, which changes how refreshStatusBarStyle treats the
        // MESSAGE tab.
        SchemeRouter.schemeType = 8;
        fromScheme = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(EventLoginSuccess eventLoginSuccess) {
        Logger3.debug("StrategyController", "EventLoginSuccess: slideActivity");

        // Origin mode posts tip 11 and flags exposure data for refresh; feed and none modes run a
        // guest login on a new task; card mode does nothing.
        ShowMode showMode = PushSettings.getInstance().getShowMode();
        if (showMode == ShowMode.SHOW_ORIGIN) {
            EventBus.getDefault().post(new EventShowTip(11));
            ExposureImgManager.getInstance().setNeedRefresh(true);
        } else if (showMode == ShowMode.SHOW_NONE
                || showMode == ShowMode.SHOW_INFORMATION_FEED) {
            TaskScheduler.TaskHandle taskHandle = ThreadPoolManager.getInstance().newTask();
            taskHandle.execute(() -> guestLogin(taskHandle));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeBg(EventCloseMainImgBg closeBg) {
        dismissBg(2);
    }

    /**
     * The argument is only logged (2 from the event, 3 from onNewIntent). Clearing bgView makes
     * later calls no-ops.
     */
    public void dismissBg(int from) {
        if (bgView != null) {
            bgView.setVisibility(View.GONE);
            Logger2.info(TAG7, "initbg dismissBg from：" + from);
            bgView = null;
        }
    }

    @Override
    public void finish() {
        // Every finish, including the early ones in onCreate, leaves without an exit animation.
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * HOME and MESSAGE use white with the third argument set to the inverse of dark mode; FIND,
     * NONE and ACCOUT use transparent. A null tab is ignored.
     */
    public void applyStatusBarStyle(MainTabFragment.TabType tabType) {
        if (tabType == null) {
            return;
        }

        switch (tabType) {
            case HOME: {
                StatusBarUtils.setStatusBar(getWindow(),
                        Color.WHITE,
                        !StatusBarUtils.isDarkMode(this),
                        true);
                break;
            }
            case FIND: {
                StatusBarUtils.setStatusBar(getWindow(),
                        Color.TRANSPARENT,
                        false,
                        true);
                break;
            }
            case MESSAGE: {
                StatusBarUtils.setStatusBar(getWindow(),
                        Color.WHITE,
                        !StatusBarUtils.isDarkMode(this),
                        true);
                break;
            }
            case NONE:
            case ACCOUT: {
                StatusBarUtils.setStatusBar(getWindow(), Color.TRANSPARENT,
                        true, true);
                break;
            }
            default:
                // do noting
                break;
        }
    }

    /**
     * Runs only until the reporter is initialized. The entry point is chosen by priority: scheme
     * gives AppClick with inputImgId; the push action gives Push with the message id; the two
     * picture-mode actions give AppLeft or AppMyLeft; anything else gives Icon. The session id
     * joins launchId, the stored string and the time with "_". For example, launchId 55 and stored
     * value s give "55_s_" followed by the 14 digits, and a null launchId appears as "null".
     */
    public final void recordLaunchSource(boolean fromScheme, Intent intent) {
        if (AppEventReporter.getInstance().isInitialized()) {
            return;
        }

        final long launchTime = System.currentTimeMillis();
        final String deepLink = intent != null ? intent.getAction() : null;
        String launchId = null;
        if (fromScheme) {
            entryPoint = appClick;
            launchId = PrefsUtils.inputImgId;
        }

        if (TextUtils.isEmpty(entryPoint) && !TextUtils.isEmpty(deepLink)) {
            if ("com.gartelin.pictorial.intent.action.GARTELIN_ACTIVITY_HANDLE_PUSH_ACTION".equals(deepLink)) {
                entryPoint = sourcePush;

                // 获取消息ID
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null && extras.containsKey("google.message_id")) {
                        launchId = (String) extras.get("google.message_id");
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(deepLink)
                && TextUtils.isEmpty(entryPoint)
                && ("com.gartelin.pictorial.pictorial.action.START_PICTURE_MODE".equals(deepLink)
                || "com.gartelin.pictorial.action.START_PICTURE_MODE".equals(deepLink))) {
            // AppLeft needs fullscreen mode and a non-empty image store and then uses the current
            // slide image id; otherwise the source is AppMyLeft with no id.
            if (PrefsUtils.isFullScreen(this, true) && !PrefsUtils.isImageEmpty(AppContextHolder.getContext(), false)) {
                entryPoint = sourceAppLeft;
                launchId = AppState.slideImageId;
            } else {
                entryPoint = sourceAppMyLeft;
            }
        }

        if (TextUtils.isEmpty(entryPoint)) {
            entryPoint = sourceIcon;
        }

        final String hkFrom = CommonUtil.getStoredString(AppContextHolder.getContext());
        String launchTimeString = DATE_FORMAT.format(new Date(launchTime));
        AppEventReporter.getInstance().init2(
                PushSettings.getInstance().getUserId(),
                launchId + "_" + hkFrom + "_" + launchTimeString, entryPoint);

        // Sent once, together with the reporter init above.
        new StatisticsEvent().setEventId("37").send();

    }

    public MainTabFragment getHomeFragment() {
        return homeFragment;
    }

    /**
     * Returns null while the tab fragment is absent, as on the PlanC and card paths, or not yet
     * attached.
     */
    public MainTabFragment.TabType getCurrentTabStyle() {
        if (homeFragment == null || !homeFragment.isAdded()) {
            return null;
        }
        return homeFragment.getCurrentTab();
    }

    @Override
    public void refreshStatusBar() {
        refreshStatusBarStyle();
    }

    /**
     * When homeFragment is null, the resulting exception is caught and the style stays as it is;
     * scheme launches on the MESSAGE tab also keep their current style.
     */
    public void refreshStatusBarStyle() {
        try {
            Logger3.debug("FindStoryFragment", "refreshStatusBar:" + homeFragment.getCurrentTab());
            if (!fromScheme || homeFragment.getCurrentTab() != MainTabFragment.TabType.MESSAGE) {
                applyStatusBarStyle(homeFragment.getCurrentTab());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the container field inherited from Base92Activity.
     */
    public BaseViewContainer getSlideView() {
        return viewContainer;
    }

    /**
     * After the default back handling, the activity finishes if it is not already finishing, then
     * reports openSource as the position, with an absent source (0) sent as 2.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (!isFinishing()) {
            finish();
        }

        PictorialAppHost _api = new PictorialAppHost();
        int source = openSource;
        if (source == 0) {
            source = 2;
        }
        _api.setPosition(source);
    }

    @Override
    public void applyWindowInsets() {
        // Outside fullscreen mode the window insets are left to the base behaviour.
        if (fullscreenMode) {
            StatusBarUtils.setStatusBar(getWindow(), Color.TRANSPARENT,
                    false, true);
        }
    }

    /**
     * 设置手势区域
     */
    public void setGestureExclusionRects() {
        // Sizes are in pixels. On a 1080x2340 display, the strips are x 0 to 100 and 980 to 1080
        // at full height, plus a bottom band from y 2040, where system back and home gestures are
        // excluded.
        View content = getWindow().getDecorView().findViewById(android.R.id.content);
        DisplayMetrics displayMetrics = content.getContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // 左侧垂直区域
        Rect startRect = new Rect(0, 0, 100, height);
        // 右侧垂直区域
        Rect endRect = new Rect(width - 100, 0, width, height);
        // 底部区域
        Rect bottomRect = new Rect(0, height - 300, width, height);

        List<Rect> rects = new ArrayList<>();
        rects.add(startRect);
        rects.add(endRect);
        rects.add(bottomRect);

        content.setSystemGestureExclusionRects(rects);
    }

    @Override
    public void clearPageEvents() {

    }

    /**
     * Runs on initTask's thread. With no token it only reloads user info; otherwise it checks the
     * token and, on success with flag 1 or status 900009, runs OSS init on a new task that is
     * disposed afterwards. Failure, network-error, empty and begin callbacks do nothing.
     */
    public void checkTokenAndInit() {
        if (TextUtils.isEmpty(UserInfo.getInstance().token)) {
            UserInfo.getInstance().load(AppContextHolder.getContext());
            return;
        }
        SplashModel splashModel = new SplashModel();
        splashModel.checkToken(PictorialSlideActivity.this,
                new DataCallback<ResponseBody_CheckToken>() {
                    @Override
                    public void onDataSucess(ResponseBody_CheckToken data) {
                        // A null response is ignored, the same as a failure.
                        if (data == null) {
                            return;
                        }

                        if (data.flag == 1 || data.getStatus() == 900009) {
                            TaskScheduler.TaskHandle taskHandle = ThreadPoolManager.getInstance().newTask();
                            taskHandle.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        OssManager.init();
                                        Logger3.debug("checkToken", "OssManager init error:");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    taskHandle.dispose();
                                }
                            });
                        }
                    }

                    @Override
                    public void onDataFailed(String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onDataEmpty() {

                    }

                    @Override
                    public void onBegin() {

                    }
                });
    }
}
