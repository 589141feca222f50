/*
 * Loads one page of a user's album list using the Context given at construction. Each call adds
 * targetUserId, the page index, a fixed page size of 20 and the type to the account parameters.
 * The ResultCallback2 gets the whole answer body.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.CollectionListResult;

import java.util.Map;

import unnamed.ResultCallback2;

/**
 * The albums of a user's page, page by page; type selects which (own, joined, subscribed, ...).
 */
public class GetCollectionListApi {
    private static final int PAGE_SIZE = 20;

    /**
     * Kept for the object's lifetime and passed to every request made through it.
     */
    private final Context context;

    public GetCollectionListApi(Context context) {
        this.context = context;
    }

    public void getCollectionList(String targetUserId, int pageIndex, int type, ResultCallback2<CollectionListResult> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("targetUserId", targetUserId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        params.put("type", type);
        ApiRequests.load(context, ApiRequests.api().getCollectionAlbumList(params), callback);
    }
}
