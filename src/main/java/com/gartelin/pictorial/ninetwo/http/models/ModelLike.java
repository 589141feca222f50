package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import java.util.Map;

import unnamed.DataCallback;

/**
 * Likes and collections of posts and comments.
 */
public class ModelLike {

    /**
     * Likes (isLike true) or unlikes a post or a comment: type "0" a post, "1" a comment;
     * targetId is the post, commentId the comment (the post again for a post), authorId its author.
     */
    public void like(Context context, String targetId, String type, String commentId, String authorId, boolean isLike,
                     DataCallback<Object> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("targetId", targetId);
        params.put("type", type);
        params.put("commentId", commentId);
        params.put("authorId", authorId);
        if (isLike) {
            ApiRequests.load(context, ApiRequests.api().androidLikeActions(params), callback, body -> body);
        } else {
            ApiRequests.load(context, ApiRequests.api().unlike(params), callback, body -> body);
        }
    }

    /** Adds the post to (isCollect true) or removes it from the user's collection. */
    public void collect(Context context, String groupId, boolean isCollect, DataCallback<Object> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("groupIds", groupId);
        params.put("opt", isCollect ? 1 : 0);
        ApiRequests.load(context, ApiRequests.api().collect(params), callback, body -> body);
    }

    /** Adds several posts (ids comma-separated) to the user's collection. */
    public void joinWallpaper(Context context, String groupIds, DataCallback<Object> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("groupIds", groupIds);
        params.put("opt", 1);
        ApiRequests.load(context, ApiRequests.api().collect(params), callback, body -> body);
    }
}
