/*
 * Asks the server for the user's relation to targetUserId in one request built from
 * ApiRequests.userParams and loaded with the app-wide context. No mapping lambda is given, so the
 * callback is typed with the reply bean itself.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_UserRelationship;

import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.DataCallback;

/**
 * The user's relation to another user: following, blocked.
 */
public class GetUserRelationshipApi {

    public void getUserRelation(String targetUserId, DataCallback<ResponseBody_UserRelationship> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("targetUserId", targetUserId);
        ApiRequests.load(AppContextHolder.getContext(), ApiRequests.api().getUserRelationship(params), callback);
    }
}
