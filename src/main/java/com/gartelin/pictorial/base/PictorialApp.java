/*
 * Application entry point that pins the font scale to 1, supplies WorkManager's configuration and
 * runs one-time startup. onCreate clears a run-once flag and, unless the host reports support,
 * calls initializeApp. initializeApp fills global AppState values and runs main-process-only
 * setup. It then starts WorkManager work, background tasks, the RxJava error hook and SDK setup in
 * every process. Lifecycle callbacks registered in the main process count started activities in
 * AppState and report the app going to background when the count drops to zero on a destroy.
 */
package com.gartelin.pictorial.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;

import com.gartelin.base.BaseApplication;
import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.http.WorkManagerWrapper;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.strategyb.ui.PictorialPlanBActivity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityRegistry;
import unnamed.AppContextHolder;
import unnamed.AppEventReporter;
import unnamed.AppInitTask;
import unnamed.AppLogger;
import unnamed.AppModuleInit;
import unnamed.AppServiceInit;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.BackgroundTask;
import unnamed.CleanupHelper;
import unnamed.CommonUtil;
import unnamed.DeepLinkHandler;
import unnamed.DimenUtil;
import unnamed.HandlerHolder;
import unnamed.LoginHelper;
import unnamed.MainProcessInit;
import unnamed.MultiLangManager;
import unnamed.PackageUtils;
import unnamed.PrefsUtils;
import unnamed.PushSettings;
import unnamed.RegionUtils;
import unnamed.ReportLogger;
import unnamed.RetrofitHelper;
import unnamed.SettingsStore;
import unnamed.ShowMode;
import unnamed.StrategyController;
import unnamed.SwitchState;
import unnamed.UserInfo;
import unnamed.UserType;
import unnamed.ErrorHook;
import androidx.annotation.NonNull;

public class PictorialApp extends BaseApplication implements androidx.work.Configuration.Provider {
    public static PictorialApp instance;

    public static DeepLinkHandler helper;

    /**
     * Lazily creates the shared handler; after clearHelper the next call builds a new one.
     */
    public static DeepLinkHandler getHelper() {
        if (helper == null) {
            helper = new DeepLinkHandler();
        }
        return helper;
    }

    public static void clearHelper() {
        helper = null;
    }

    public static void initDataCache() {
        new PictorialAppHost().openPrivateLetter(AppContextHolder.get());
        new PictorialAppHost().openProfile(AppContextHolder.get());
    }

    /**
     * Registered as WorkManager's initialization exception handler; the throwable is not logged,
     * only the failure is passed to the settings store.
     */
    public static void onWorkManagerError(Throwable throwable) {
        SettingsStore.getInstance().onInitFailed();
    }

    public static void onRxJavaError(Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        AppLogger.info("PictorialApp", "RxJavaPlugins.setErrorHandler" + throwable.getMessage());
    }

    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        androidx.work.Configuration.Builder builder = new androidx.work.Configuration.Builder();
        // Debug builds log WorkManager at DEBUG level, all others only at ERROR.
        builder.setMinimumLoggingLevel(AppSettings.isDebugMode() ? Log.DEBUG : Log.ERROR);
        try {
            builder.setInitializationExceptionHandler(PictorialApp::onWorkManagerError);
        } catch (Exception e) {
            AppLogger.error("PictorialApp", "getWorkManagerConfiguration", e);
        }
        return builder.build();
    }

    @Override
    public void registerModules() {
        registerModule(AppModuleInit.class);
        registerModule(AppInitTask.class);
        registerModule(AppServiceInit.class);
    }

    @Override
    public Resources getResources() {
        // Runs on every resource lookup, so forcing fontScale to 1 here keeps text sizes fixed
        // whatever the system font size setting is.
        final Resources resources = super.getResources();
        final Configuration configuration = resources.getConfiguration();
        // 字体系数始终为 1
        configuration.fontScale = 1;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-pins fontScale before super runs, but only after policyAccepted has been set in
        // initGlobalConfig.
        if (AppState.policyAccepted && newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (AppSettings.isDebugMode()) {
            new PictorialAppHost().openSettings(getApplicationContext());
        }

        new PictorialAppHost().reset();
        // Resetting the run-once flag lets the initializeApp call below do its full setup.
        RetrofitHelper.initialized = false;

        new PictorialAppHost().openEditor(this);

        new CleanupHelper().cleanup(getApplicationContext());

        // When the host reports support, startup stops here and initializeApp is not run from
        // onCreate.
        if (new PictorialAppHost().isSupported(getApplicationContext())) {
            return;
        }

        initializeApp();
    }

    /**
     * Runs its body at most once per flag reset: the first call sets RetrofitHelper.initialized
     * and does the work, and later calls return at once. It returns true on both paths.
     */
    public boolean initializeApp() {
        if (RetrofitHelper.initialized) {
            return true;
        }

        RetrofitHelper.initialized = true;
        // The request headers carry the language and country codes from the first request on.
        MultiLangManager.updateLocale();
        AppState.region = RegionUtils.normalize(PackageUtils.getRegionFromSystemProperties());

        // Read before the setup steps, but its region check and A/B switch run only at the very
        // end, after all of them.
        StrategyController strategyBean = PushSettings.get();

        new PictorialAppHost().onDestroy();
        new PictorialAppHost().openComments(getApplicationContext());

        AppState.startTime = System.currentTimeMillis();

        // A null process name is treated the same as the main process.
        String processName = getProcessName();
        // 仅在主进程中执行
        if (processName == null || processName.equals(getPackageName())) {
            new StringBuilder().append("Application onCreate start ").append(processName);

            MainProcessInit.init();
            registerLifecycleCallbacks();

            initGlobalConfig(getApplicationContext());
        }

        // These steps run in every process, including ones that skipped the block above.
        startWork();
        startBackgroundSave();
        startBackgroundInit();
        setRxErrorHandler();
        initDataCache();
        initThirdSdks();

        strategyBean.checkRegionAsync();
        strategyBean.switchAB();

        new StringBuilder().append("PictorialApp onCreate end: ").append(System.currentTimeMillis() - AppState.startTime);
        return true;
    }

    public final void startWork() {
        try {
            new WorkManagerWrapper().executeJob(1001);
        } catch (Throwable throwable) {
            AppLogger.error("PictorialApp", "startWork", throwable);
        }
    }

    public final void startBackgroundSave() {
        // A fresh single-thread executor; shutdown lets the queued save finish and then lets the
        // thread end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(this::saveDeviceInfo);
        executor.shutdown();
    }

    /**
     * Runs off the main thread. If reading or saving the tag throws, AppState.uploadTag is left as
     * it was.
     */
    private void saveDeviceInfo() {
        try {
            String uploadTag = new PictorialAppHost().getUploadTag(getApplicationContext());
            PrefsUtils.saveUploadTag(getApplicationContext(), uploadTag);
            AppState.uploadTag = uploadTag;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startBackgroundInit() {
        BackgroundTask.execute(this::reportOpenStatus);
    }

    public final void setRxErrorHandler() {
        ErrorHook.setErrorHandler(PictorialApp::onRxJavaError);
    }

    /**
     * Reports the switch state once. The reported flag is set only after sending, so if sending
     * throws, the report is tried again on a later startup.
     */
    private void reportOpenStatus() {
        if (!PrefsUtils.isOpenStatusReported(getApplicationContext(), false)) {
            SettingsStore.getInstance().sendOpenStatus(SwitchState.isOpen(getApplicationContext()) ? "open" : "close");
            PrefsUtils.setOpenStatusReported(getApplicationContext(), true);
        }
    }

    public void initGlobalConfig(Context context) {
        AppState.policyAccepted = new PictorialAppHost().checkPermission(context);

        // Login states 0, 1 and 2 map to the three user types; any other value leaves
        // AppState.userType as it was.
        switch (LoginHelper.getLoginState()) {
            case 0:
                AppState.userType = UserType.TEMPORARY_NOUID;
                break;
            case 1:
                AppState.userType = UserType.TEMPORARY_UID;
                break;
            case 2:
                AppState.userType = UserType.NORMAL_USER;
                break;
        }

        AppState.userId = LoginHelper.getUserId();

        UserInfo.getInstance().load(context);

        AppState.timeOffset = 0;
        AppState.language = Locale.getDefault().getLanguage();
        AppState.oemRegion = CommonUtil.getOemRegion(context);

        Point point = DimenUtil.getScreenSize(context);
        // Width takes the shorter side and height the longer, so a 2400 by 1080 screen gives 1080
        // by 2400 in either orientation.
        AppState.screenWidth = Math.min(point.x, point.y);
        AppState.screenHeight = Math.max(point.x, point.y);

    }

    public final void initThirdSdks() {
        AppLogger.info("PictorialApp", "initThirdSDKs");
        new CleanupHelper().cleanupCache(getApplicationContext());
        new CleanupHelper().cleanupFiles(getApplicationContext());
        new PictorialAppHost().onResume();

        new PictorialAppHost().openFollow(this);

    }

    public final void registerLifecycleCallbacks() {
        // activityCount is raised in onActivityStarted and lowered in onActivityStopped, so it
        // counts started activities; onActivityDestroyed reads it.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                MultiLangManager.pushActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ReportLogger.log("上报", "PictorialApp onActivityStarted activity =" + activity + "，mActivityCount：" + AppState.activityCount);
                AppState.activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ReportLogger.log("上报", "PictorialApp onActivityResumed activity =" + activity + "，mActivityCount：" + AppState.activityCount);
                ActivityRegistry.getInstance().setCurrentActivity(activity);
                if (activity instanceof Base92Activity) {
                    new PictorialAppHost().refreshPages();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                ReportLogger.log("上报", "PictorialApp onActivityPaused activity =" + activity);
                if (activity instanceof Base92Activity) {
                    new PictorialAppHost().refreshPages();
                }
            }


            @Override
            public void onActivityStopped(Activity activity) {
                ReportLogger.log("上报", "PictorialApp onActivityStopped activity = " + activity);
                AppState.activityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityRegistry.getInstance().removeActivity(activity);
                ReportLogger.log("上报", "PictorialApp onActivityDestroyed activity = " + activity + ",mActivityCount：" + AppState.activityCount);
                // 已没有可见的 Activity
                if (AppState.activityCount <= 0) {
                    HandlerHolder.handler.removeCallbacks(null);

                    ShowMode pictorialStrategy = PushSettings.get().getPictorialStrategy();
                    boolean isPictorialSlideActivity = activity instanceof PictorialSlideActivity;
                    // Both branches report the same event, so background is reported whenever the
                    // destroyed activity is a slide or plan-B screen, whatever the strategy.
                    if (pictorialStrategy == ShowMode.SHOW_ORIGIN && isPictorialSlideActivity) {
                        AppEventReporter.getInstance().onAppBackground();
                    } else if (isPictorialSlideActivity || activity instanceof PictorialPlanBActivity) {
                        AppEventReporter.getInstance().onAppBackground();
                    }
                }
                // Mirrors pushActivity in onActivityCreated.
                MultiLangManager.popActivity(activity);
            }
        });
    }

}
