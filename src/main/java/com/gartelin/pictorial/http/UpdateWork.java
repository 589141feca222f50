/*
 * Periodic background job that asks the current push strategy to pull the next image list. doWork
 * decides whether to try from the network type and the auto-update setting. update then requires
 * four hours since the last passive success and a request count below the page count before
 * pulling. Success is reported in every case.
 */
package com.gartelin.pictorial.http;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.gartelin.pictorial.PictorialAppHost;

import unnamed.AppContextHolder;
import unnamed.NetworkUtils;
import unnamed.Logger2;
import androidx.annotation.NonNull;
import unnamed.PrefsUtils;
import unnamed.PushSettings;

public class UpdateWork extends Worker {
    private static final String TAG = "UpdateWork";

    public UpdateWork(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    private String getUpdateType() {// 自动更新图片
        // Any value other than "auto_network", including a missing one, becomes "auto_normal".
        String type = getInputData().getString("update_type");
        if (!"auto_network".equals(type)) {
            type = "auto_normal";
        }
        return type;
    }

    private void update() {
        // Milliseconds since the stored success time, with 0 when none is stored, so that case
        // passes. 14,400,000 ms is four hours. For example, a success three hours ago gives
        // 10,800,000 and the pull is skipped.
        long lastSuccessTime = System.currentTimeMillis() -
                PrefsUtils.getLong(AppContextHolder.getContext(), "file_lower_request",
                "key_a_last_success_request_passive", 0L);
        if (lastSuccessTime < 14400000L) {
            Logger2.verbose(TAG, "request passive interval time less than 4 hours");
            return;
        }
        int reqNum = PrefsUtils.getReqNum(getApplicationContext(), 0);
        int maxReqNum = new PictorialAppHost().getPageCount();


        // The counter is raised and saved before the pull starts, so it counts even if the pull
        // later fails.
        if (reqNum < maxReqNum) {
            reqNum++;
            PrefsUtils.saveReqNum(getApplicationContext(), reqNum);

            String updateType = getUpdateType();
            Logger2.info(TAG, "auto update start... reqNum:" + reqNum + " maxReqNum:" + maxReqNum + " updateType:" + updateType);
            PushSettings.getStrategy().pullNextImgList(updateType, 22);

        } else {
            Logger2.warn(TAG, "auto update reqNum > maxReqNum , reqNum:" + reqNum + " maxReqNum:" + maxReqNum);
        }
    }

    // 网络检查
    @NonNull
    @Override
    public ListenableWorker.Result doWork() {

        // 检查网络
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable();
        // On mobile data the pull needs the auto-update switch. On any other available network it
        // runs whatever the switch says.
        if (isNetworkAvailable && NetworkUtils.isMobileNetwork()) {// 自动更新有的用户可能不希望使用数据流量
            // 检查自动更新是否开启
            if (PrefsUtils.isAutoUpdateEnabled(getApplicationContext(), false)) {
                update();

            } else {
                Logger2.info(TAG, "network is mobile and auto update switch closed");
            }

        } else {
            if (isNetworkAvailable) {// 网络畅通可以正常的拉取数据
                update();

            } else {// 网络不可用就不能拉取
                Logger2.info(TAG, "network is not available");
            }
        }

        return ListenableWorker.Result.success();
    }
}
