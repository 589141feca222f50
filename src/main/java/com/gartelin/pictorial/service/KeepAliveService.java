/*
 * Long-lived service that, while running, watches default-network changes and one system setting,
 * and starts background image updates. onCreate registers a default-network callback and a content
 * observer on the auto-play setting, and onDestroy unregisters both, so the two must stay paired.
 * The network callback shares the isReloadNeeded flag. A validated Wi-Fi network clears it and
 * enqueues a delayed UpdateWork job plus pending uploads, while a lost network, an unvalidated one
 * or a non-Wi-Fi transport sets it again. The settings observer runs at most once per five
 * seconds; when the setting reads 0 it stops playback and resets stored modes.
 */
package com.gartelin.pictorial.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.gartelin.pictorial.http.UpdateWork;

import java.util.concurrent.TimeUnit;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import unnamed.DeviceInfo;
import unnamed.AppContextHolder;
import unnamed.PushSettings;
import unnamed.SettingsStore;
import unnamed.PrefsUtils;
import unnamed.Logger2;
import androidx.annotation.Nullable;
import unnamed.UploadRecordManager;
import unnamed.ShowMode;
import unnamed.ExposureImgManager3;
import androidx.annotation.NonNull;

public class KeepAliveService extends Service {
    public static final String TAG = "KeepAliveService";

    /**
     * Held so netWorkUnChange can unregister the same instance; null means nothing is registered,
     * which netWorkChange checks to avoid registering twice.
     */
    public ConnectivityManager.NetworkCallback networkCallback;

    /**
     * The main-looper Handler makes onChange run on the main thread, so lastChangeTime is only
     * touched from that thread.
     */
    public ContentObserver settingsObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        // Epoch milliseconds of the last handled change; starting at 0 lets the first change
        // always pass the five-second gate.
        public long lastChangeTime = 0;

        @Override
        public void onChange(boolean selfChange) {
            // The auto-play flag is cleared on every notification, including ones the throttle
            // below drops.
            PrefsUtils.setAutoPlayFlag(getApplicationContext(), false);

            long delta = System.currentTimeMillis() - lastChangeTime;
            // Changes within 5000 ms of the last handled one are dropped: one at t=0 is handled,
            // one at t=3000 ms is skipped, and one at t=6000 ms is handled again.
            if (delta > 5000) {
                lastChangeTime = System.currentTimeMillis();
                // Reads the same system key the observer is registered on in onCreate.
                int state = DeviceInfo.getSystemInt(getApplicationContext(),
                        "oplus_customize_pictorial_auto_play");
                if (state == 0) {// 要关闭
                    SettingsStore.getInstance().stop();
                    PrefsUtils.setPlayMode(getApplicationContext(), 0);

                    PrefsUtils.setUpdateConfig(getApplicationContext(), 1, 1);

                }

                boolean isPictorial = PrefsUtils.isPictorial(getApplicationContext(), true);
                Logger2.debug(TAG, "oplus_customize_pictorial_auto_play onChange state:" + state + " ,isPictorial " + isPictorial);

                // Only in pictorial mode with the card show mode does a change trigger the
                // operating-image check.
                if (isPictorial) {
                    if (PushSettings.getInstance().getShowMode() == ShowMode.SHOW_CARD) {
                        ExposureImgManager3.getInstance().checkPullOperatingImg();
                    }
                }
                super.onChange(selfChange);
            }
        }
    };

    /**
     * Shared by the network callbacks: true means the next validated Wi-Fi report should schedule
     * an update, and starting true lets the first such report after creation do so.
     */
    public boolean isReloadNeeded = true;
    /**
     * Tags the UpdateWork request with update_type auto_network so the worker can tell this
     * trigger apart.
     */
    public final androidx.work.Data buildUpdateInputData() {
        androidx.work.Data.Builder builder = new androidx.work.Data.Builder();

        builder.putString("update_type", "auto_network");
        return builder.build();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A bare Binder with no methods: binding clients get a handle but no interface to call.
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger2.log(TAG, "onCreate");
        // Network callback first, then the settings observer; onDestroy undoes both.
        netWorkChange();

        Logger2.debug(TAG, "registerContentObserver:oplus_customize_pictorial_auto_play");
        getContentResolver().registerContentObserver(Settings.System.getUriFor("oplus_customize_pictorial_auto_play"), false,
                settingsObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.log(TAG, "onDestroy");
        netWorkUnChange();

        getContentResolver().unregisterContentObserver(settingsObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.log(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Registers at most one default-network callback; a second call while networkCallback is set
     * does nothing, and any exception, such as a null app context, is caught and logged.
     */
    public final void netWorkChange() {
        try {
            Logger2.log(TAG, "regist network listener");
            ConnectivityManager manager = (ConnectivityManager) AppContextHolder.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return;
            }
            if (null == networkCallback) {
                //监听网络变化，主要是wifi或者移动网络状态改变的情况
                manager.registerDefaultNetworkCallback((networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        super.onAvailable(network);
                        Logger2.info(TAG, "网络已连接");
                    }

                    @Override
                    public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
                        super.onCapabilitiesChanged(network, networkCapabilities);
                        Logger2.info(TAG, "网络 onCapabilitiesChanged");
                        // Only validated networks count, so Wi-Fi that is connected but not yet
                        // validated rearms the flag instead of scheduling.
                        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {

                                // Repeated capability reports for the same validated Wi-Fi network
                                // schedule just one update until the network drops or the
                                // transport changes.
                                if (isReloadNeeded) {
                                    isReloadNeeded = false;
                                    Logger2.info(TAG, "WIFI网络连接");
                                    // Errors from scheduling or uploading are logged and
                                    // swallowed; the flag stays false either way, so no retry
                                    // happens until it is rearmed.
                                    try {
                                        scheduleUpdate();
                                        UploadRecordManager.getInstance().uploadPending();
                                    } catch (Throwable t) {
                                        Logger2.error(TAG, "load url exception ", t);
                                    }
                                }

                            } else {
                                // Reached for a validated non-Wi-Fi network such as mobile data,
                                // which rearms the flag.
                                Logger2.info(TAG, "WIFI断开");
                                isReloadNeeded = true;
                            }
                        } else {
                            isReloadNeeded = true;
                        }
                    }

                    @Override
                    public void onLost(@NonNull Network network) {
                        super.onLost(network);
                        Logger2.info(TAG, "网络已断开");
                        isReloadNeeded = true;
                    }
                }));
            }
        }
        catch (Throwable e) {
            Logger2.error(TAG, "regist", e);
        }
    }

    /**
     * Unregisters and nulls the callback so a later netWorkChange can register a fresh one; with
     * no callback set it does nothing.
     */
    public final void netWorkUnChange() {
        try {
            Logger2.log(TAG, "unRegist network listener");
            ConnectivityManager manager = (ConnectivityManager) AppContextHolder.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return;
            }
            if (null != networkCallback) {
                manager.unregisterNetworkCallback(networkCallback);
                networkCallback = null;
            }
        }
        catch (Throwable e) {
            Logger2.error(TAG, "unRegist", e);
        }
    }

    /**
     * Each call enqueues a new, unnamed one-time UpdateWork request that WorkManager runs no
     * sooner than 10 seconds later.
     */
    public final void scheduleUpdate() {
        Logger2.log(TAG, "updateImg network");

        OneTimeWorkRequest uploadWorkRequest =
                new OneTimeWorkRequest.Builder(UpdateWork.class)
                        .setInputData(buildUpdateInputData())
                        .setInitialDelay(10, TimeUnit.SECONDS)
                        .build();

        WorkManager.getInstance(getApplicationContext()).beginWith(uploadWorkRequest).enqueue();
    }
}
