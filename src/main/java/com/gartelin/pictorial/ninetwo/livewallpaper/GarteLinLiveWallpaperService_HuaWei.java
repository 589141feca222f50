/*
 * Adds lock-screen handling on top of the base live wallpaper. Each redraw also queues a
 * WallpaperManager set of the current image for the lock screen. A screen receiver advances the
 * image on screen off, within a three-second throttle; it sets the new image through the API, and
 * only a successful set triggers an engine redraw. A counter under settingLock tracks queued API
 * sets and drives wallpaperApiSetting, which screen-on handling checks to save the id shown before
 * the switch. Visibility changes do not advance images here; they only re-register the screen
 * receiver when it is gone.
 */
package com.gartelin.pictorial.ninetwo.livewallpaper;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.text.TextUtils;

import unnamed.BitmapUtils;
import unnamed.Logger2;
import unnamed.PrefsUtils;
import unnamed.TaskScheduler;
import unnamed.ThreadPoolManager;
import unnamed.WallpaperData;
import unnamed.WallpaperUtils;

public class GarteLinLiveWallpaperService_HuaWei extends GarteLinLiveWallpaperService {
    public String logTag = "SetWallpaper-Live_huawei";

    public static String SCREEN_OFF_SOURCE = "GarteLinLiveWallpaperService onChangeWallpaperWhitScreenOff()";

    /**
     * True from the moment a lock-screen set is queued until the worker finishes every queued set
     * or screen-on handling clears it.
     */
    public volatile boolean wallpaperApiSetting;

    /**
     * Guards pendingApiSets together with the flag update; it is separate from lock, so queuing a
     * set never waits on a set that is running.
     */
    private final Object settingLock = new Object();

    /**
     * Number of sets queued but not yet finished; setWallpaperWithApi increments it and each set
     * task decrements it once.
     */
    private int pendingApiSets;

    /**
     * Image id shown before the last screen-off advance; screen-on handling saves it if a set is
     * still marked in progress.
     */
    public String lastScreenShowId;

    public ScreenStateReceiver screenStateReceiver;

    //记录最近一次锁屏切换
    public long lastScreenOffCheckTime;
    //限定最短切换壁纸时间间隔
    public final long minScreenOffIntervalMillis = 3000;

    /**
     * Monitor that makes lock-screen set tasks run one at a time.
     */
    public final byte[] lock = new byte[0];


    /**
     * Redraws through super so no second API set of the same image is queued; the overriding
     * requestRedraw would queue one.
     */
    private void onWallpaperSetSuccess(){
        Logger2.info(logTag, " Change_Wallpaper_With_Screen_Off  setWallpaperSuccess 更换桌面");
        super.requestRedraw(SCREEN_OFF_SOURCE);
    }

    /**
     * Serialized on lock. An empty path or a failed decode skips setBitmap. The callback runs only
     * if setBitmap returns. The flag is cleared once no set is queued, and the handle is disposed in every case.
     */
    private void setWallpaperOnLockScreen(WallpaperManager wallpaperManager, WallpaperSetCallback wallpaperSetCallback, TaskScheduler.TaskHandle handle){
        synchronized (lock){
            String filePath = WallpaperData.getInstance().getWallpaperFile();
            Bitmap resultBitmap = null;
            if(!TextUtils.isEmpty(filePath)){
                resultBitmap = BitmapUtils.loadBitmap(filePath);
            }
            Logger2.debug(logTag, "drawWallpaper file:" + filePath);
            if(resultBitmap != null){
                try {
                    // Sets only the lock screen (FLAG_LOCK), with a null crop hint so the whole
                    // bitmap is used, and allowBackup true.
                    wallpaperManager.setBitmap(resultBitmap,null,true, WallpaperManager.FLAG_LOCK);
                    Logger2.info(logTag, "setWallpaperWithApi LockScreen success:");
                    if(wallpaperSetCallback != null){
                        wallpaperSetCallback.onSuccess();
                    }
                } catch (Throwable e){
                    Logger2.debug(logTag, "setWallpaperWithApi LockScreen throwable:"+ e.getMessage());
                }
            }
            synchronized (settingLock){
                // With two sets queued, the first to finish leaves 1 and the flag stays true; the
                // second reaches 0 and clears it. handleScreenOnSetting may have cleared it
                // sooner.
                if(--pendingApiSets == 0){
                    wallpaperApiSetting = false;
                }
            }
            handle.dispose();
        }
    }

    @Override
    public void requestRedraw(String caller) {
        // Every redraw queues a lock-screen set with no callback before the engine draw; both read
        // the current wallpaper file when their task runs.
        setWallpaperWithApi(caller, null);
        super.requestRedraw(caller);
    }

    @Override
    public void handleVisibilityChange(boolean visible) {
        boolean isScreenLocked = WallpaperUtils.isScreenLocked(getApplicationContext());
        boolean isScreenOn = ((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn();
        Logger2.info(logTag, "isScreenLocked:" + isScreenLocked + ",isScreenOn:" + isScreenOn);
        if (isScreenOn && visible) { // 当前图是可见图
            recordShowEventThrottled();
        }

        // 进壁纸或者息屏，回滑壁纸
        if (isScreenLocked || !isScreenOn) {
            if (WallpaperUtils.isLiveWallpaperRunning(getApplicationContext())) {
                int fileFlag = WallpaperData.getInstance().getFileFlag();
                boolean isChangedManual = (fileFlag == 1);
                if (!visible) {
                    // Registers only when the change is not manual and the receiver is gone, which
                    // after onCreate happens only once onDestroy has cleared it.
                    if (!isChangedManual && screenStateReceiver == null) {
                        registerScreenReceivers();
                    }
                }
            }
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerScreenReceivers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 注销锁屏状态广播
        if (screenStateReceiver != null) {
            unregisterReceiver(screenStateReceiver);
            screenStateReceiver = null;
        }
    }

    /**
     * Runs on screen on, before refreshWallpaperOnScreenOn. If a set is still marked in progress,
     * it saves the id shown before the switch with 13 and clears the flag.
     */
    public final void handleScreenOnSetting(Context context){
        if(wallpaperApiSetting){
            if(!TextUtils.isEmpty(lastScreenShowId)){
                PrefsUtils.saveShowId(context,lastScreenShowId, 13);
            }
            Logger2.info(logTag, "Change_Wallpaper_With_Screen_Off handleScreenOnWallpaperSetting mLastScreenShowId:" + lastScreenShowId);
            wallpaperApiSetting = false;
        }
    }

    /**
     * Accepts at most one screen-off event per 3000 ms: if one is accepted at t, one at t+2000 is
     * refused without touching the time, and one at t+3001 passes. The zero start lets the first
     * call through.
     */
    public final boolean passesScreenOffThrottle(){
        if(System.currentTimeMillis() - lastScreenOffCheckTime > minScreenOffIntervalMillis){
            lastScreenOffCheckTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Runs on screen off while the live wallpaper is running. A manual flag is only consumed;
     * otherwise it records the shown id, advances the provider wallpaper and queues an API set
     * whose success redraws the engine.
     */
    public final void changeWallpaperWithScreenOff(){
        boolean isSvgLiveRunning = WallpaperUtils.isLiveWallpaperRunning(getApplicationContext());

        //是否切图
        int fileFlag = WallpaperData.getInstance().getFileFlag();
        boolean isChangedManual = (fileFlag == 1);

        boolean isScreenLocked = WallpaperUtils.isScreenLocked(getApplicationContext());
        Logger2.info(logTag, "onChangeWallpaperWithScreenOff,isScreenLocked:" + isScreenLocked);

        if(isSvgLiveRunning){
            if (isChangedManual) {
                Logger2.info(logTag, ",WallpaperData.getInstance().setWallpaperFileFlag(0)");
                WallpaperData.getInstance().setWallpaperFileFlag(0);
            } else {
                //记录本次锁屏展示的图
                lastScreenShowId = PrefsUtils.getString(getApplicationContext(),PrefsUtils.KEY_IMAGE_ID);

                Logger2.info(logTag, "mLastScreenShowId" + lastScreenShowId);

                WallpaperUtils.applyProviderWallpaper(getApplicationContext(), 0);

                setWallpaperWithApi(SCREEN_OFF_SOURCE, this::onWallpaperSetSuccess);
            }
        }
    }

    /**
     * Consumes a manual flag and records a throttled show event, both only while the live
     * wallpaper is running.
     */
    public final void refreshWallpaperOnScreenOn(){
        boolean isSvgLiveRunning = WallpaperUtils.isLiveWallpaperRunning(getApplicationContext());
        //是否切图
        int fileFlag = WallpaperData.getInstance().getFileFlag();
        boolean isChangedManual = (fileFlag == 1);

        if(isSvgLiveRunning){
            if(isChangedManual){
                Logger2.info(logTag, ",WallpaperData.getInstance().setWallpaperFileFlag(0)");
                WallpaperData.getInstance().setWallpaperFileFlag(0);
            }
            recordShowEventThrottled();
        }
    }

    public class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case Intent.ACTION_SCREEN_ON:
                        Logger2.info(logTag, "SetWallpaper 屏幕开启，变亮 isWallpaperApiSetting:" + wallpaperApiSetting);

                        handleScreenOnSetting(context);

                        refreshWallpaperOnScreenOn();

                        break;
                    case Intent.ACTION_SCREEN_OFF:
                        if(passesScreenOffThrottle()){
                            Logger2.info(logTag, "SetWallpaper 屏幕关闭，变黑 onChangeWallpaperWithScreenOff() ");

                            changeWallpaperWithScreenOff();
                        }

                        break;
                }
            }
        }
    }

    /**
     * Both filters require a broadcaster permission, so only senders holding it reach the
     * receiver; an existing instance is reused.
     */
    public final void registerScreenReceivers(){
        // 注册锁屏状态广播
        if (screenStateReceiver == null) {
            screenStateReceiver = new ScreenStateReceiver();
        }

        //添加动态广播的Action
        registerReceiver(screenStateReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF), "com.permission.SIGNATURE_OR_SYSTEM_FROM92", null);
        registerReceiver(screenStateReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON), "com.permission.SIGNATURE_OR_SYSTEM_FROM92", null);
    }

    /**
     * @param caller 调用来源
     * @param wallpaperSetCallback 设置状态的回调
     */
    public void setWallpaperWithApi(String caller, WallpaperSetCallback wallpaperSetCallback){
        // The count and flag rise before the task is queued, so the flag is already true when this
        // returns.
        synchronized (settingLock){
            pendingApiSets++;
            wallpaperApiSetting = true;
        }

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        Logger2.info(logTag, "setWallpaperWithApi drawWallpaper() from:" + caller);
        TaskScheduler.TaskHandle handle = ThreadPoolManager.getInstance().obtainTaskHandle();
        // The callback, if any, runs on the pooled thread after setBitmap returns.
        handle.execute(() -> setWallpaperOnLockScreen(wallpaperManager, wallpaperSetCallback, handle));
    }

    public interface WallpaperSetCallback{
        void onSuccess();
    }
}
