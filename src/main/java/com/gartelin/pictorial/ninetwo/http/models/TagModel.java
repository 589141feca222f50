/*
 * Static request builders for tags, each starting from the user's base parameters and passing the
 * call to ApiRequests.load. followTag and getTagInfo hand the whole response body to the callback,
 * while getTagImages maps the response to its result list.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_TagInfo;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.StoryListBean;

import java.util.List;
import java.util.Map;

import unnamed.DataCallback;

/**
 * Tags: their detail, their posts, and following them.
 */
public class TagModel {
    private static final int PAGE_SIZE = 20;

    public static void followTag(Context context, String tagId, boolean follow, DataCallback<BaseResultBody> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("tagId", tagId);
        // The server takes the follow state as a number: 1 follows and 0 unfollows.
        params.put("opt", follow ? 1 : 0);
        ApiRequests.load(context, ApiRequests.api().followTagOp(params), callback);
    }

    public static void getTagInfo(Context context, String tagId, DataCallback<ResponseBody_TagInfo> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("tagId", tagId);
        ApiRequests.load(context, ApiRequests.api().getTagInfo(params), callback);
    }

    /** One page of the tag's posts; order says how they are sorted (hot or new). */
    public static void getTagImages(Context context, String tagId, int order, int pageIndex,
                                    DataCallback<List<DetailPageBean>> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("tagId", tagId);
        params.put("order", order);
        params.put("pageIndex", pageIndex);
        // The page size is fixed at 20, so callers only choose pageIndex.
        params.put("pageSize", PAGE_SIZE);
        // Tag posts come from the story-images endpoint and are parsed as StoryListBean.
        ApiRequests.load(context, ApiRequests.api().getStoryImages(params), callback,
                (StoryListBean body) -> body.result);
    }
}
