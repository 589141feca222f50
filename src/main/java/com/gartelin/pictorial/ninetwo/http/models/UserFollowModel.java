/*
 * Sends a follow or unfollow for one target user, encoding the choice as opt 1 or 0, and passes
 * the whole result body to the callback.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.Map;

import unnamed.DataCallback;

/**
 * Following users.
 */
public class UserFollowModel {

    public void followUser(Context context, String targetUserId, boolean follow, DataCallback<BaseResultBody> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("targetUserId", targetUserId);
        params.put("opt", follow ? 1 : 0);
        ApiRequests.load(context, ApiRequests.api().followSingleUser(params), callback);
    }
}
