/*
 * Fetches several posts with one batch request, and the lambda hands the callback only the result
 * list inside the reply.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_GroupList;

import java.util.List;
import java.util.Map;

import unnamed.DataCallback;

/**
 * Several posts by id, in one request.
 */
public class GroupListModel {

    /** groupIds: the post ids, comma-separated. */
    public void getGroups(Context context, String groupIds, DataCallback<List<DetailPageBean>> callback) {
        // groupIds goes out as the caller formatted it, e.g. "12,15,20"; nothing here splits or
        // checks it.
        Map<String, Object> params = ApiRequests.userParams();
        params.put("groupIds", groupIds);
        ApiRequests.load(context, ApiRequests.api().getImageDetailBatch(params), callback,
                (ResponseBody_GroupList body) -> body.result);
    }
}
