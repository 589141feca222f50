/*
 * Receives the reply to one subscribe or unsubscribe request and routes it back to the album
 * detail activity. An error posts a toast task and a success posts a task that checks the response
 * status; both are posted only while the activity is not finishing.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import unnamed.ApiError;
import unnamed.ResultCallback2;

public class SubscribeAlbumCallback implements ResultCallback2<BaseResultBody> {
    public final SubscribeAlbumDetailActivityV2 activity;
    public final boolean isSubscribe;
    public final int albumId;

    public SubscribeAlbumCallback(SubscribeAlbumDetailActivityV2 activity, boolean isSubscribe, int albumId) {
        this.activity = activity;
        this.isSubscribe = isSubscribe;
        this.albumId = albumId;
    }

    @Override
    public void onError(ApiError error) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new SubscribeErrorTask(this));
        }
    }

    @Override
    public void onSuccess(BaseResultBody bean) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new SubscribeSuccessTask(this, bean));
        }
        // The click is reported on every success callback, even when the activity is finishing or
        // the server status rejects the change.
        String action;
        if (isSubscribe) {
            action = "Subscribe";
        } else {
            action = "Unsubscribe";
        }
        activity.reportSubscribeClick(action, String.valueOf(albumId));
    }
}
