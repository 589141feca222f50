/*
 * Runs a live wallpaper that paints the image file named by WallpaperData onto the engine's
 * surface. Redraws reach the tracked engine through requestRedraw from three paths: surface
 * creation, the change-wallpaper broadcast caught by the inner receiver, and visibility changes
 * while the screen is locked or off. A visibility change also advances the image unless a manual
 * change is flagged. The engine field is shared state that engine callbacks keep pointed at the
 * latest created, surfaced or visible engine. Drawing and show-event recording run on pooled task
 * handles, and each task disposes its own handle; subclasses hook in through requestRedraw,
 * handleVisibilityChange and onDrawFailed.
 */
package com.gartelin.pictorial.ninetwo.livewallpaper;

import android.app.WallpaperColors;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.PowerManager;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.gartelin.pictorial.provider.PictorialProvider;

import unnamed.AppContextHolder;
import unnamed.BitmapUtils;
import unnamed.Emitter2;
import unnamed.Logger2;
import unnamed.Logger3;
import androidx.annotation.Nullable;
import unnamed.PrefsUtils;
import unnamed.PullImgManager;
import unnamed.SchedulerProvider;
import unnamed.ShowModelUtils;
import unnamed.SingleSource;
import unnamed.TaskScheduler;
import unnamed.ThreadPoolManager;
import unnamed.WallpaperData;
import unnamed.WallpaperUtils;

public class GarteLinLiveWallpaperService extends WallpaperService {
    public static final String LOG_TAG = "SetWallpaper-Live";
    public static final String ACTION_CHANGE_WALLPAPER = "com.hk.ugc.android.change_wallpaper";

    /**
     * onSurfaceCreated passes this caller tag, so subclasses can compare against it to react to
     * the first draw on a new surface.
     */
    public static final String SURFACE_CREATED_SOURCE = "onSurfaceCreated()";


    /**
     * Holds the most recently created or shown engine. requestRedraw does nothing until
     * onCreateEngine has run.
     */
    public LiveEngine engine;
    public WallpaperActionBroadcastReceiver actionReceiver;
    /**
     * Time of the last show event let through by recordShowEventThrottled; zero means none yet,
     * which lets the first call pass.
     */
    public long lastDrawRequestTime = 0;

    /**
     * Has the shape of a source callback for SingleSource.create and dispatches an image pull
     * tagged manual_indirect, using the context from AppContextHolder.
     */
    public static void requestManualChange(Emitter2 emitter) throws Throwable {
        PullImgManager.getInstance().dispatchPullImg(AppContextHolder.getContext(), "manual_indirect", -1, null, 0);
    }

    /**
     * Runs on a pooled task: inserts one show event row, with category 10000 and the current image
     * id from prefs, at PictorialProvider.BURIED_POINT_URI, then disposes the task's own handle.
     */
    private void recordShowEvent(TaskScheduler.TaskHandle handle){
        ContentValues values = new ContentValues();
        values.put("eventname", "show");
        values.put("category", "10000");
        values.put("imageId", PrefsUtils.getString(getApplicationContext(),PrefsUtils.KEY_IMAGE_ID));
        getApplicationContext().getContentResolver().insert(PictorialProvider.BURIED_POINT_URI,values);
        handle.dispose();
    }

    /**
     * Also does nothing after the tracked engine's onDestroy has cleared the field; subclasses
     * override this to add work around the engine draw.
     */
    public void requestRedraw(String caller){
        if(engine != null){
            engine.requestDraw(caller);
        }
    }

    /**
     * Hook called from the draw task when locking, drawing or posting throws; the base does
     * nothing, and by then the bitmap has already been recycled.
     */
    public void onDrawFailed(String msg, SurfaceHolder surfaceHolder, Canvas canvas){}

    /**
     * Visible on a lit screen records a throttled show event. On a locked or dark screen with the
     * live wallpaper running, fileFlag 1 counts as a manual change and is consumed without a new
     * image. A hidden engine with no manual flag advances to the next image and redraws.
     */
    public void handleVisibilityChange(boolean visible){
        boolean isScreenLocked = WallpaperUtils.isScreenLocked(getApplicationContext());
        boolean isScreenOn = ((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn();
        Logger2.info(LOG_TAG, "GarteLinLiveWallpaperService isScreenLocked:" + isScreenLocked + ",isScreenOn:" + isScreenOn);
        if (isScreenOn && visible) { // 当前图是可见图
            recordShowEventThrottled();
        }

        // 进壁纸或者息屏，回滑壁纸
        if (isScreenLocked || !isScreenOn) {
            if (WallpaperUtils.isLiveWallpaperRunning(getApplicationContext())) {
                int fileFlag = WallpaperData.getInstance().getFileFlag();
                boolean isChangedManual = (fileFlag == 1);
                Logger2.debug(LOG_TAG, "GarteLinLiveWallpaperService onVisibilityChanged,isChangedManual:"
                        + isChangedManual + ",visible:" + visible);
                if (visible) {
                    if (isChangedManual) {
                        Logger2.info(LOG_TAG, ",WallpaperData.getInstance().setWallpaperFileFlag(0)");
                        WallpaperData.getInstance().setWallpaperFileFlag(0);
                    }
                } else {
                    if (isChangedManual) {
                        Logger2.info(LOG_TAG, ",WallpaperData.getInstance().setWallpaperFileFlag(0)");
                        // 撤回切图
                        WallpaperData.getInstance().setWallpaperFileFlag(0);
                    } else {
                        // 自动轮播,替换下一张common
                        Logger2.info(LOG_TAG, "GarteLinLiveWallpaperService findWallpaperByCursor,changeWallpaper");

                        String mode = ShowModelUtils.getMode(AppContextHolder.getContext());
                        boolean isMode1 = "1".equals(mode);
                        int timeInterval = ShowModelUtils.getInterval(AppContextHolder.getContext());
                        // Pulls only when the mode is not "1", the interval is 0 and the switch is
                        // enabled; for example mode "2", interval 0 and switch on pulls once,
                        // because clearing the switch flag stops later hide events from pulling
                        // again.
                        if (!isMode1 && timeInterval == 0 && ShowModelUtils.isSwitchEnabled(AppContextHolder.getContext())) {
                            ShowModelUtils.setSwitchFlag(AppContextHolder.getContext(), false);
                            // The pull runs on the io scheduler, so this visibility callback does
                            // not wait for it.
                            SingleSource.create(GarteLinLiveWallpaperService::requestManualChange).subscribeOn(SchedulerProvider.io()).subscribe();
                            Logger2.info(LOG_TAG, "非单图且时间间隔为0  操作过模式切换 当前模式："
                                    + ShowModelUtils.getMode(AppContextHolder.getContext()) + "，灭屏拉图 ");
                        }
                        // Advance first, then redraw, so the engine paints the file just applied;
                        // any subclass override of requestRedraw also runs here.
                        WallpaperUtils.applyProviderWallpaper(getApplicationContext(), 0);
                        requestRedraw("GarteLinLiveWallpaperService WallpaperEngine onVisibilityChanged()");
                    }
                }
            }
        }


    }

    /**
     * Drops calls within 500 ms of the last accepted one: if a call is accepted at t=1000, a call
     * at t=1400 returns (400 <= 500), and one at t=1501 passes and resets the time.
     */
    public void recordShowEventThrottled(){
        if(lastDrawRequestTime > 0 && System.currentTimeMillis() - lastDrawRequestTime <= 500){
            return;
        }
        lastDrawRequestTime = System.currentTimeMillis();
        // The task gets its own handle, so recordShowEvent can dispose it when done.
        TaskScheduler.TaskHandle handle = ThreadPoolManager.getInstance().obtainTaskHandle();
        handle.execute(() -> recordShowEvent(handle));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.info(LOG_TAG, "GarteLinLiveWallpaperService onCreate() ");
        // Registration errors are swallowed, so the service still starts without the
        // change-wallpaper receiver; the catch in onDestroy covers unregistering a receiver that
        // never registered.
        try {
            actionReceiver = new WallpaperActionBroadcastReceiver();
            IntentFilter actionFilter = new IntentFilter(ACTION_CHANGE_WALLPAPER);
            registerReceiver(actionReceiver, actionFilter);
        } catch (Exception ignored) {
        }
    }

    @Override
    public Engine onCreateEngine() {
        Logger2.info(LOG_TAG, "GarteLinLiveWallpaperService onCreateEngine() ");
        // Each new or newly visible engine replaces the field, so later redraws target it.
        engine = new LiveEngine();
        return engine;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.info(LOG_TAG, "GarteLinLiveWallpaperService onDestroy()");
        try {
            if (actionReceiver != null) {
                unregisterReceiver(actionReceiver);
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Engine that only paints. Its lifecycle callbacks keep the service's engine field pointed at
     * the current engine.
     */
    public class LiveEngine extends Engine{
        public LiveEngine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            Logger2.info(LOG_TAG, "GarteLinLiveWallpaperService WallpaperEngine onCreate()");
            // 关闭点击事件的响应
            setTouchEventsEnabled(false);
            // 关闭偏移变化的通知
            setOffsetNotificationsEnabled(false);
        }

        /**
         * Queues the draw on a pooled task instead of the caller's thread; caller is used only for
         * logging.
         */
        public void requestDraw(String caller){
            Logger2.info(LOG_TAG, "GarteLinLiveWallpaperService drawWallpaper() from:" + caller);
            TaskScheduler.TaskHandle handle = ThreadPoolManager.getInstance().obtainTaskHandle();
            handle.execute(() -> drawCurrentWallpaper(handle));
        }

        private void drawCurrentWallpaper(TaskScheduler.TaskHandle handle){
            // Locks on the class, not the instance, so draws from every engine of every service
            // instance run one at a time.
            synchronized (LiveEngine.class){
                String filePath = WallpaperData.getInstance().getWallpaperFile();
                Logger2.debug(LOG_TAG, " GarteLinLiveWallpaperService drawWallpaper file:" + filePath);
                // Decoded afresh from the current file on each draw; a null or recycled result
                // skips drawing, but the handle is still disposed.
                Bitmap resultBitmap = BitmapUtils.loadBitmap(filePath);
                Logger2.debug(LOG_TAG, "GarteLinLiveWallpaperService drawWallpaper resultBitmap == null:" + (resultBitmap == null));
                if (resultBitmap != null && !resultBitmap.isRecycled()){

                    Canvas canvas = null;
                    try {
                        canvas = getSurfaceHolder().lockHardwareCanvas();
                        Logger3.log(LOG_TAG, "GarteLinLiveWallpaperService canvas:" + (canvas == null));
                        if (canvas != null) {
                            // Drawn at the top-left corner at its decoded size, with no scaling to
                            // the surface.
                            canvas.drawBitmap(resultBitmap, 0f, 0f, new Paint(Paint.ANTI_ALIAS_FLAG));
                        }
                        getSurfaceHolder().unlockCanvasAndPost(canvas);
                        Logger2.info(LOG_TAG, "GarteLinLiveWallpaperService drawWallpaper SurfaceHolder canvas drawBitmap");
                    } catch (Throwable throwable) {
                        // On any failure the bitmap is recycled before the hook runs, and canvas
                        // is still null if the lock itself threw.
                        resultBitmap.recycle();
                        GarteLinLiveWallpaperService.this.onDrawFailed(throwable.getMessage(), getSurfaceHolder(), canvas);
                    }
                }
                // Disposed after the draw whether it succeeded, failed or was skipped.
                handle.dispose();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            Logger2.info(LOG_TAG, "GarteLinLiveWallpaperService WallpaperEngine onSurfaceChanged()");
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            Logger2.info(LOG_TAG, "GarteLinLiveWallpaperService WallpaperEngine onSurfaceCreated()");
            // A new surface makes this engine the redraw target before its first paint is
            // requested.
            GarteLinLiveWallpaperService.this.engine = this;
            GarteLinLiveWallpaperService.this.requestRedraw(SURFACE_CREATED_SOURCE);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            Logger2.info(LOG_TAG, "GarteLinLiveWallpaperService WallpaperEngine onSurfaceDestroyed()");
        }

        @Override
        public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
            super.onSurfaceRedrawNeeded(holder);
            Logger2.info(LOG_TAG, "GarteLinLiveWallpaperService WallpaperEngine onSurfaceRedrawNeeded()");
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            Logger2.info(LOG_TAG, "GarteLinLiveWallpaperService WallpaperEngine onOffsetsChanged()");
        }


        @Nullable
        @Override
        public WallpaperColors onComputeColors() {
            // Returning null reports no wallpaper colors from this engine.
            return null;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                // Only visible engines claim the field; a hidden one leaves it pointing at
                // whichever engine became visible.
                GarteLinLiveWallpaperService.this.engine = this;
            }
            GarteLinLiveWallpaperService.this.handleVisibilityChange(visible);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            Logger2.info(LOG_TAG, "GarteLinLiveWallpaperService WallpaperEngine onDestroy()");
            // Clears the field only if it still points here, so destroying an older engine does
            // not drop a newer one.
            if (GarteLinLiveWallpaperService.this.engine == this) {
                GarteLinLiveWallpaperService.this.engine = null;
            }
        }
    }


    /**
     * Turns the change-wallpaper broadcast, such as the one BootBroadcastReceiver sends, into a
     * redraw of the tracked engine.
     */
    public class WallpaperActionBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(ACTION_CHANGE_WALLPAPER, action)) {
                Logger2.info(LOG_TAG, "GarteLinLiveWallpaperService CustomBroadReceiver onReceive()");
                GarteLinLiveWallpaperService.this.requestRedraw("CustomBroadReceiver onReceive()");
            }
        }
    }
}
