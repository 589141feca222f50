package com.gartelin.pictorial.http;

import java.util.concurrent.TimeUnit;

import unnamed.AppContextHolder;
import unnamed.BackgroundTask;
import unnamed.ExistingPolicy;
import unnamed.JobConstraints;
import unnamed.Logger2;
import unnamed.NetworkRequirement;
import unnamed.PeriodicRequest;
import unnamed.PrefsUtils;
import unnamed.ShowModelUtils;
import unnamed.WallpaperUtils;
import unnamed.WorkScheduler;

public class WorkManagerWrapper {
    public static final int Worker_Manager_Type_Update = 1001;
    public static final int Worker_Manager_Type_Carousel_Change = 1002;

    //壁纸轮播 定时任务
    private static final String WorkerManager_Name_Carousel_Change = "Name_Wallpaper_Carousel";
    private static final String WorkerManager_TAG_Carousel_Change = "Tag_Wallpaper_Carousel_Change";

    private static final String TAG = "WorkManagerWrapper";

    /**
     * Allows any connected network. getUnmeteredConstraints below differs only in requiring an
     * unmetered network.
     */
    private JobConstraints getConstraints() {
        return new JobConstraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiresStorageNotLow(true)
                .setRequiredNetworkType(NetworkRequirement.CONNECTED)
                .build();
    }

    private JobConstraints getUnmeteredConstraints() {
        return new JobConstraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiresStorageNotLow(true)
                .setRequiredNetworkType(NetworkRequirement.UNMETERED)
                .build();
    }

    /**
     * The 4-hour period matches the 4-hour minimum gap that UpdateWork.update enforces. Retries
     * back off starting at 30 seconds.
     */
    private PeriodicRequest getPeriodicWorkRequest(JobConstraints constraints) {
        return new PeriodicRequest.Builder(UpdateWork.class, 4L, TimeUnit.HOURS)
                .addTag("UPDATE_WORK")
                .setBackoffCriteria(30L, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Returns KEEP when the requested mode equals the stored flag, so the enqueued update work
     * stays as is; otherwise it returns REPLACE.
     */
    private ExistingPolicy getExistingPeriodicWorkPolicy(boolean mobileChanged) {
        boolean mobileRequired = PrefsUtils.getStoredMobileFlag(AppContextHolder.getContext(), false);

        if (mobileChanged == mobileRequired) {
            Logger2.info(TAG, "-------ExistingPeriodicWorkPolicy KEEP");
            return ExistingPolicy.KEEP;
        }
        Logger2.info(TAG, "-------ExistingPeriodicWorkPolicy REPLACE");
        PrefsUtils.saveMobileFlag(AppContextHolder.getContext(), mobileRequired);
        return ExistingPolicy.REPLACE;
    }

    // 调度定时任务
    public void executeJob(final int fromType) {
        BackgroundTask.execute(new BackgroundTask.Job() {
            @Override
            public void rundo() {

                if (Worker_Manager_Type_Update == fromType) {
                    if (PrefsUtils.isAutoUpdateEnabled(AppContextHolder.getContext(), false)) {
                        Logger2.info(TAG, "-------autoMobile job execute");
                        WorkScheduler wm = WorkScheduler.getInstance(AppContextHolder.getContext());
                        ExistingPolicy policy = getExistingPeriodicWorkPolicy(true);//true为移动
                        PeriodicRequest work = getPeriodicWorkRequest(getConstraints());
                        // The unique name "UPDATE_WORK" keeps at most one periodic update. With
                        // KEEP, the existing work stays unchanged.
                        wm.enqueueUnique("UPDATE_WORK", policy, work);

                    } else {
                        Logger2.info(TAG, "-------wifi job execute");
                        WorkScheduler wm = WorkScheduler.getInstance(AppContextHolder.getContext());
                        ExistingPolicy policy = getExistingPeriodicWorkPolicy(false);
                        PeriodicRequest work = getPeriodicWorkRequest(getUnmeteredConstraints());
                        wm.enqueueUnique("UPDATE_WORK", policy, work);
                    }


                } else {//壁纸轮播

                    // While the live wallpaper is not running, nothing happens here, and existing
                    // carousel work is left scheduled.
                    if (!WallpaperUtils.isLiveWallpaperRunning(AppContextHolder.getContext())) {
                        return;
                    }

                    String wallpaperCarouselState = ShowModelUtils.getCarouselState(AppContextHolder.getContext());
                    int wallpaperCarouselInterval = ShowModelUtils.getCarouselIntervalMinutes(AppContextHolder.getContext());
                    // A state of "1" or an interval of zero or less cancels the carousel.
                    if (wallpaperCarouselState.equals("1") || wallpaperCarouselInterval <= 0) {//禁用的,取消
                        WorkScheduler.getGlobalInstance().cancelByTag(WorkerManager_TAG_Carousel_Change);
                        Logger2.debug(TAG, "取消 定时任务");

                    } else  {//切换壁纸

                        // Cancelling by tag first removes carousel work enqueued under this tag
                        // before the new interval is scheduled.
                        WorkScheduler.getGlobalInstance().cancelByTag(WorkerManager_TAG_Carousel_Change);

                        // With this flag set, the first execution of the new work only clears it
                        // and returns, without changing the wallpaper.
                        ShowModelUtils.setCarouselInit(AppContextHolder.getContext(),true);//执行一次不切换壁纸

                        PeriodicRequest wpCarouselChange = new PeriodicRequest.Builder(WpCarouselChangeWorker.class, wallpaperCarouselInterval, TimeUnit.MINUTES)
                                .addTag(WorkerManager_TAG_Carousel_Change)
                                .build();

                        WorkScheduler wpCarouselChangeManager = WorkScheduler.getInstance(AppContextHolder.getContext());
                        ExistingPolicy policy = ExistingPolicy.REPLACE;

                        wpCarouselChangeManager.enqueueUnique(WorkerManager_Name_Carousel_Change, policy, wpCarouselChange);

                        Logger2.debug(TAG, "重置定时任务");

                    }


                }


            }
        });
    }
}
