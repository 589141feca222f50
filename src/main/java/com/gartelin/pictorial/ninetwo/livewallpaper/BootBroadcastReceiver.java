/*
 * Runs when boot completes and the app reports ready. If the live wallpaper is running, it applies
 * the provider wallpaper and then broadcasts the change-wallpaper action, which
 * GarteLinLiveWallpaperService listens for to redraw.
 */
package com.gartelin.pictorial.ninetwo.livewallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppStateUtils;
import unnamed.WallpaperUtils;

public class BootBroadcastReceiver extends BroadcastReceiver {

    public String logTag = "SetWallpaper-Live_BootBroadcast";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            if(!AppStateUtils.isReady()){
                return;
            }
            sendChangeWallpaperBroadcast(context);
        }
    }

    /**
     * 发送更换壁纸的广播
     */
    public final void sendChangeWallpaperBroadcast(Context context) {
        if(WallpaperUtils.isLiveWallpaperRunning(context)){
            // Runs before the broadcast, so whatever it changes is already in place when the
            // service's receiver starts its redraw.
            WallpaperUtils.applyProviderWallpaper(context, 0);
            // 启动点更换壁纸
            Intent intent = new Intent();
            intent.setAction("com.hk.ugc.android.change_wallpaper");
            context.sendBroadcast(intent);
        }
    }
}
