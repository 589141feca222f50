/*
 * Schedules two WorkManager jobs from a background task: the periodic image update and the
 * wallpaper carousel. Worker_Manager_Type_Update enqueues UpdateWork every four hours under one
 * unique name, and the auto-update setting picks its network constraints. Any other type
 * reschedules or cancels WpCarouselChangeWorker from the stored carousel state and interval. A
 * stored mobile flag makes the update job be replaced only when its mode changes.
 */
package com.gartelin.pictorial.http;

import java.util.concurrent.TimeUnit;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import unnamed.AppContextHolder;
import unnamed.BackgroundTask;
import unnamed.Logger2;
import unnamed.PrefsUtils;
import unnamed.ShowModelUtils;
import unnamed.WallpaperUtils;

public class WorkManagerWrapper {
    public static final int Worker_Manager_Type_Update = 1001;
    public static final int Worker_Manager_Type_Carousel_Change = 1002;

    //壁纸轮播 定时任务
    private static final String WorkerManager_Name_Carousel_Change = "Name_Wallpaper_Carousel";
    private static final String WorkerManager_TAG_Carousel_Change = "Tag_Wallpaper_Carousel_Change";

    private static final String TAG = "WorkManagerWrapper";

    /**
     * Allows any connected network, including metered mobile data, and is used when auto update is
     * on.
     */
    private Constraints getConstraints() {
        return new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiresStorageNotLow(true)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
    }

    /**
     * Allows unmetered networks only, and is used when auto update is off.
     */
    private Constraints getUnmeteredConstraints() {
        return new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiresStorageNotLow(true)
                .setRequiredNetworkType(NetworkType.UNMETERED)
                .build();
    }

    /**
     * Runs UpdateWork at most once per four hours. Backoff starts at 30 seconds and doubles on
     * each retry.
     */
    private PeriodicWorkRequest getPeriodicWorkRequest(Constraints constraints) {
        return new PeriodicWorkRequest.Builder(UpdateWork.class, 4L, TimeUnit.HOURS)
                .setConstraints(constraints)
                .addTag("UPDATE_WORK")
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30L, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Compares the requested mode (true means mobile allowed) with the stored flag. Equal values
     * keep the work already enqueued. A change stores the new flag and replaces the work so the
     * new constraints apply. Example: stored false and a call with true gives REPLACE and stores
     * true; the next call with true gives KEEP.
     */
    private ExistingPeriodicWorkPolicy getExistingPeriodicWorkPolicy(boolean mobileChanged) {
        boolean mobileRequired = PrefsUtils.getStoredMobileFlag(AppContextHolder.getContext(), false);

        if (mobileChanged == mobileRequired) {
            Logger2.info(TAG, "-------ExistingPeriodicWorkPolicy KEEP");
            return ExistingPeriodicWorkPolicy.KEEP;
        }
        Logger2.info(TAG, "-------ExistingPeriodicWorkPolicy REPLACE");
        PrefsUtils.saveMobileFlag(AppContextHolder.getContext(), mobileChanged);
        return ExistingPeriodicWorkPolicy.REPLACE;
    }

    // 调度定时任务
    public void executeJob(final int fromType) {
        BackgroundTask.execute(new BackgroundTask.Job() {
            @Override
            public void rundo() {

                // The auto-update setting chooses both the flag passed to the policy check and the
                // constraints.
                if (Worker_Manager_Type_Update == fromType) {
                    if (PrefsUtils.isAutoUpdateEnabled(AppContextHolder.getContext(), false)) {
                        Logger2.info(TAG, "-------autoMobile job execute");
                        WorkManager wm = WorkManager.getInstance(AppContextHolder.getContext());
                        ExistingPeriodicWorkPolicy policy = getExistingPeriodicWorkPolicy(true);//true为移动
                        PeriodicWorkRequest work = getPeriodicWorkRequest(getConstraints());
                        wm.enqueueUniquePeriodicWork("UPDATE_WORK", policy, work);

                    } else {
                        Logger2.info(TAG, "-------wifi job execute");
                        WorkManager wm = WorkManager.getInstance(AppContextHolder.getContext());
                        ExistingPeriodicWorkPolicy policy = getExistingPeriodicWorkPolicy(false);
                        PeriodicWorkRequest work = getPeriodicWorkRequest(getUnmeteredConstraints());
                        wm.enqueueUniquePeriodicWork("UPDATE_WORK", policy, work);
                    }


                } else {//壁纸轮播

                    // With no live wallpaper running, nothing changes and any carousel work
                    // already scheduled stays.
                    if (!WallpaperUtils.isLiveWallpaperRunning(AppContextHolder.getContext())) {
                        return;
                    }

                    String wallpaperCarouselState = ShowModelUtils.getCarouselState(AppContextHolder.getContext());
                    int wallpaperCarouselInterval = ShowModelUtils.getCarouselIntervalMinutes(AppContextHolder.getContext());
                    // State "1" or a non-positive interval means the carousel is off, so all work
                    // with the carousel tag is cancelled.
                    if (wallpaperCarouselState.equals("1") || wallpaperCarouselInterval <= 0) {//禁用的,取消
                        WorkManager.getInstance(AppContextHolder.getContext()).cancelAllWorkByTag(WorkerManager_TAG_Carousel_Change);
                        Logger2.debug(TAG, "取消 定时任务");

                    } else  {//切换壁纸

                        WorkManager.getInstance(AppContextHolder.getContext()).cancelAllWorkByTag(WorkerManager_TAG_Carousel_Change);

                        // Periodic work gets a first run soon after it is enqueued. This flag
                        // makes WpCarouselChangeWorker clear it and skip that run instead of
                        // changing the wallpaper.
                        ShowModelUtils.setCarouselInit(AppContextHolder.getContext(),true);//执行一次不切换壁纸

                        // The interval is in minutes. WorkManager raises values under its
                        // 15-minute minimum to that minimum.
                        PeriodicWorkRequest wpCarouselChange = new PeriodicWorkRequest.Builder(WpCarouselChangeWorker.class, wallpaperCarouselInterval, TimeUnit.MINUTES)
                                .addTag(WorkerManager_TAG_Carousel_Change)
                                .build();

                        WorkManager wpCarouselChangeManager = WorkManager.getInstance(AppContextHolder.getContext());
                        ExistingPeriodicWorkPolicy policy = ExistingPeriodicWorkPolicy.REPLACE;

                        wpCarouselChangeManager.enqueueUniquePeriodicWork(WorkerManager_Name_Carousel_Change, policy, wpCarouselChange);

                        Logger2.debug(TAG, "重置定时任务");

                    }


                }


            }
        });
    }
}
