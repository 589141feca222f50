/*
 * Periodic carousel job. Each run, except the first after scheduling, either starts an image pull
 * or switches the wallpaper. It pulls only when a network is available and a change or mode switch
 * is flagged. Otherwise, including offline, it marks a change pending and applies the provider
 * wallpaper. The shared state is kept in ShowModelUtils flags, which WorkManagerWrapper also sets.
 */
package com.gartelin.pictorial.http;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.AppContextHolder;
import unnamed.Logger2;
import unnamed.NetworkUtils;
import androidx.annotation.NonNull;
import unnamed.PullImgManager;
import unnamed.SchedulerProvider;
import unnamed.ShowModelUtils;
import unnamed.SingleSource;
import unnamed.WallpaperUtils;

public class WpCarouselChangeWorker extends Worker {
    private static final String TAG = "WorkManagerWrapper_WpCarouselChangeWorker";

    public WpCarouselChangeWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    private void changeWallpaper() {

        // This check only logs; the steps below run either way.
        if (!WallpaperUtils.isLiveWallpaperRunning(AppContextHolder.getContext())) {
            Logger2.debug(TAG, "WpCarouselChangeWorker 动态壁纸服务未开启");
        }

        // 获取网络状态
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable();

        if (isNetworkAvailable) {
            // Only the two mode flags are cleared here. The change-pending flag set by the branch
            // below is left unchanged.
            if (ShowModelUtils.isChangePending(AppContextHolder.getContext()) || ShowModelUtils.isModeSwitchPending(AppContextHolder.getContext())) {
                ShowModelUtils.setModeSwitching(AppContextHolder.getContext(), false);
                ShowModelUtils.setModeSwitchPending(AppContextHolder.getContext(), false);

                // The pull runs on the IO scheduler and is not awaited, so doWork can return
                // success before it finishes.
                SingleSource.create(xv -> {
                            PullImgManager.getInstance().dispatchPullImg(AppContextHolder.getContext(), "manual_indirect", -1, null,0);
                        }
                )
                        .subscribeOn(SchedulerProvider.ioScheduler())
                        .subscribe();

                Logger2.debug(TAG, "操作过模式切换 WpCarouselChangeWorker 拉图");

            } else {

                Logger2.debug(TAG, "WpCarouselChangeWorker 切换壁纸");
                ShowModelUtils.setChangePending(AppContextHolder.getContext(), true);
                WallpaperUtils.applyProviderWallpaper(getApplicationContext(), 0);
                WallpaperUtils.changeWallpaperIfActive(getApplicationContext());

            }
        } else {
            // 网络不可用，数据拉不了
            Logger2.info(TAG, "network is not available");

            Logger2.debug(TAG, "WpCarouselChangeWorker 切换壁纸");
            // Same switch as the connected branch without pending flags; no pull is tried offline.
            ShowModelUtils.setChangePending(AppContextHolder.getContext(), true);
            WallpaperUtils.applyProviderWallpaper(getApplicationContext(), 0);
            WallpaperUtils.changeWallpaperIfActive(getApplicationContext());
        }

    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {

        // Consumes the flag WorkManagerWrapper sets when scheduling, so the first run after that
        // changes nothing.
        if (ShowModelUtils.isCarouselInit(AppContextHolder.getContext())) {
            Logger2.debug(TAG, "WpCarouselChangeWorker init");
            ShowModelUtils.setCarouselInit(AppContextHolder.getContext(), false);
            return ListenableWorker.Result.success();
        }

        Logger2.debug(TAG, "WpCarouselChangeWorker changeWallpaper");
        changeWallpaper();

        return ListenableWorker.Result.success();
    }
}
