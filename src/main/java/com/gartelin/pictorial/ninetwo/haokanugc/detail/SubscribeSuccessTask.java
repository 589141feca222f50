package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import org.greenrobot.eventbus.EventBus;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeCollectionSuccess;

import unnamed.MultiLangManager;
import unnamed.ToastUtil;

public class SubscribeSuccessTask implements Runnable {
    public final SubscribeAlbumCallback callback;
    public final BaseResultBody body;

    public SubscribeSuccessTask(SubscribeAlbumCallback callback, BaseResultBody body) {
        this.callback = callback;
        this.body = body;
    }

    @Override
    public void run() {
        // Status 0 means accepted, and the buttons switch to 1 or 2. Any other status shows a
        // toast and keeps the old state.
        if (body.getStatus() == 0) {
            // update Subscribe status
            callback.activity.updateSubscribeButtons(callback.isSubscribe? 1 : 2);
        } else {
            ToastUtil.show(callback.activity, MultiLangManager.getString("subscribeFailed", R.string.subscribeFailed));
        }
        // Posted whatever the status, and it carries the requested direction.
        EventBus.getDefault().post(new EventSubscribeCollectionSuccess(callback.albumId, callback.isSubscribe));
    }
}
