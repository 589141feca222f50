package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageListBean;

import java.util.List;
import java.util.Map;

import unnamed.DataCallback;

/**
 * The posts of a user's page: type 2 their posts, 3 the posts they liked, 4 the posts they
 * collected. Paged from an edge post: the posts after (direction "down") or before ("up")
 * lastGroupId, 0 for the first page.
 */
public class MyImgModel {

    public static void getPostList(Context context, String targetUserId, int lastGroupId, String direction, int type,
                                   DataCallback<List<DetailPageBean>> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("targetUserId", targetUserId);
        params.put("lastGroupId", lastGroupId);
        params.put("direction", direction);
        params.put("type", type);
        ApiRequests.load(context, ApiRequests.api().getWorksList(params), callback,
                (DetailPageListBean body) -> body.result);
    }
}
