/*
 * Runnable that the subscribe callback posts to the UI thread on a request error; it shows the
 * localized subscribe-failed toast on the callback's activity.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import com.gartelin.pictorial.R;

import unnamed.MultiLangManager;
import unnamed.ToastUtil;

public class SubscribeErrorTask implements Runnable {
    public final SubscribeAlbumCallback callback;

    public SubscribeErrorTask(SubscribeAlbumCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtil.show(callback.activity, MultiLangManager.getString("subscribeFailed", R.string.subscribeFailed));
    }
}
