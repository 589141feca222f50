/*
 * Listens for volume, wifi and overall connectivity broadcasts. A volume change updates a static
 * timestamp, and wifi state and wifi network changes are only logged. A connectivity change sets
 * the static networkAvailable flag, then schedules through the main handler one delayed
 * EventConnectNetwork post, built from a fresh connection check. The static fields are shared by
 * every instance of the receiver.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.main;

import org.greenrobot.eventbus.EventBus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.gartelin.pictorial.ninetwo.events.EventConnectNetwork;

import unnamed.AppGlobals;
import unnamed.ClickGuard;
import unnamed.Logger2;

public class MainBroadcastReceiver extends BroadcastReceiver {
    /**
     * Overwritten with the context of each broadcast received.
     */
    public Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        mContext = context;
        if (VOLUME_CHANGED_ACTION.equals(intentAction)) {
            long changeTime = System.currentTimeMillis();
            // 短时间内重复的广播不更新时间
            if (changeTime - lastVolumeChangeTime > 500) {
                lastVolumeChangeTime = changeTime;
            }
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // A missing extra reads as 0 and is matched against the state constants like any other
            // value.
            int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            if (wifistate == WifiManager.WIFI_STATE_DISABLED) {
                Logger2.log("netstatus", "wifi\u5df2\u5173\u95ed");//wifi已关闭
            } else if (wifistate == WifiManager.WIFI_STATE_ENABLED) {
                Logger2.log("netstatus", "wifi\u5df2\u5f00\u542f");//wifi已开启
            } else if (wifistate == WifiManager.WIFI_STATE_ENABLING) {
                Logger2.log("netstatus", "wifi\u5f00\u542f\u4e2d");//wifi开启中
            } else if (wifistate == WifiManager.WIFI_STATE_DISABLING) {
                Logger2.log("netstatus", "wifi\u5173\u95ed\u4e2d");//wifi关闭中
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                Logger2.log("netstatus", "wifi parcelableExtra\u4e0d\u4e3a\u7a7a");//parcelableExtra不为空
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                if (isConnected) {
                    Logger2.log("netstatus", "wifi \u5df2\u8fde\u63a5\u7f51\u7edc");//wifi 已连接网络
                    if (networkInfo.isAvailable()) {
                        Logger2.log("netstatus", "wifi \u5df2\u8fde\u63a5\u7f51\u7edc\uff0c\u5e76\u4e14\u53ef\u7528");//wifi 已连接网络，并且可用
                    } else {
                        Logger2.log("netstatus", "wifi \u5df2\u8fde\u63a5\u7f51\u7edc\uff0c\u4f46\u4e0d\u53ef\u7528");//wifi 已连接网络，但不可用
                    }
                } else {
                    Logger2.log("netstatus", "wifi \u672a\u8fde\u63a5\u7f51\u7edc");//wifi 未连接网络
                }
            } else {
                Logger2.log("netstatus", "wifi parcelableExtra\u4e3a\u7a7a");//parcelableExtra为空
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intentAction)) {//总网络状态
            // Any type other than TYPE_WIFI, including no active network read as -1, is logged as
            // mobile and clears networkAvailable; on wifi it follows whether wifi is connected.
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
            int type = activeInfo == null ? -1 : activeInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                Logger2.log("netstatus", "总网络 连接的是wifi网络 , " + toString());
                networkAvailable = activeInfo.isConnected();
            } else {
                Logger2.log("netstatus", "总网络 连接的是移动网络 , " + toString());
                networkAvailable = false;
            }

            // Cancels this receiver's pending dispatch before scheduling a new one. A burst of
            // connectivity broadcasts therefore produces one event, one second after the last
            // broadcast. Another receiver instance has its own runnable, which this call does not
            // cancel.
            AppGlobals.mainHandler.removeCallbacks(networkStateRunnable);
            AppGlobals.mainHandler.postDelayed(networkStateRunnable, 1000);
        }
    }

    /**
     * Kept in a single field so removeCallbacks can match the exact instance posted earlier.
     */
    public final Runnable networkStateRunnable = () -> dispatchNetworkState();

    public static void dispatchNetworkState() {
        // The event reflects this check at dispatch time, not the networkAvailable flag set in
        // onReceive.
        boolean connected = ClickGuard.isActiveNetworkConnected();
        EventConnectNetwork connectNetwork = new EventConnectNetwork();
        if (connected) {
            connectNetwork.setNetWorkAvailable(true);
        } else {
            connectNetwork.setNetWorkAvailable(false);
        }
        EventBus.getDefault().post(connectNetwork);
    }

    /**
     * Stays true until the first connectivity broadcast. Being volatile, a value written on one
     * thread is visible to reads on other threads.
     */
    public static volatile boolean networkAvailable = true;

    public static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    /**
     * System time of the last volume change that came more than 500 ms after the previously
     * recorded one.
     */
    public static long lastVolumeChangeTime;
}
