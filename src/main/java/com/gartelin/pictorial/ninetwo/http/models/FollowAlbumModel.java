package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.Map;

import unnamed.ResultCallback2;

/**
 * Subscribing to and unsubscribing from albums.
 */
public class FollowAlbumModel {

    /** Subscribes to (follow true) or unsubscribes from albumId. */
    public void followAlbum(Context context, int albumId, boolean follow, ResultCallback2<BaseResultBody> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("albumId", albumId);
        params.put("opt", follow ? 1 : 0);
        ApiRequests.load(context, ApiRequests.api().subscribeAlbum(params), callback);
    }

    /** The same, telling the server where it was asked from (source). */
    public void realSubscribeAlbum(Context context, String source, int albumId, boolean subscribe,
                                   ResultCallback2<BaseResultBody> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("source", source);
        params.put("albumId", albumId);
        params.put("opt", subscribe ? 1 : 0);
        ApiRequests.load(context, ApiRequests.api().changeAlbumSubscription(params), callback);
    }

    /** The same, with the range of the album's pictures the subscription takes (rangeFlag). */
    public void subscribeAlbum(Context context, String source, int albumId, boolean subscribe, int rangeFlag,
                               ResultCallback2<BaseResultBody> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("source", source);
        params.put("albumId", albumId);
        params.put("opt", subscribe ? 1 : 0);
        params.put("rangeFlag", rangeFlag);
        ApiRequests.load(context, ApiRequests.api().changeAlbumSubscription(params), callback);
    }
}
