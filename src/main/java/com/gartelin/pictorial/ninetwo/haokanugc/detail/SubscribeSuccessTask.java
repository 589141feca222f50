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
        // Status 0 means accepted: the buttons switch to 1 or 2 and the event carries the
        // requested direction. Any other status shows a toast and keeps the old state.
        if (body.getStatus() == 0) {
            // update Subscribe status
            callback.activity.updateSubscribeButtons(callback.isSubscribe? 1 : 2);
            EventBus.getDefault().post(new EventSubscribeCollectionSuccess(callback.albumId, callback.isSubscribe));
        } else {
            ToastUtil.show(callback.activity, MultiLangManager.getString("subscribeFailed", R.string.subscribeFailed));
        }
    }
}
