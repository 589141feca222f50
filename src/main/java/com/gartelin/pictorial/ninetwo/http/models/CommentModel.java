package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReleaseComment;

import java.util.Map;

import unnamed.DataCallback;

/**
 * Publishing comments and replies. The answer carries the id the new comment or reply got.
 */
public class CommentModel {

    /** A comment on a post (targetType says what targetId is). */
    public static void commentGroup(Context context, String targetId, String targetType, String content,
                                    DataCallback<ResponseBody_ReleaseComment> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("targetId", targetId);
        params.put("targetType", targetType);
        params.put("content", content);
        ApiRequests.load(context, ApiRequests.api().releaseComment(params), callback);
    }

    /** A reply to the comment commentId on targetId, written by targetUid. */
    public static void replyComment(Context context, String targetId, String commentId, String targetUid, String content,
                                    DataCallback<ResponseBody_ReleaseComment> callback) {
        saveReply(context, 1, targetId, commentId, commentId, targetUid, content, callback);
    }

    /** A reply to the reply targetReplyId under the comment commentId, written by targetUid. */
    public static void replyReply(Context context, String targetId, String commentId, String targetReplyId, String targetUid,
                                  String content, DataCallback<ResponseBody_ReleaseComment> callback) {
        saveReply(context, 2, targetId, commentId, targetReplyId, targetUid, content, callback);
    }

    private static void saveReply(Context context, int replyType, String targetId, String commentId, String targetReplyId,
                                  String targetUid, String content, DataCallback<ResponseBody_ReleaseComment> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("replyType", replyType);
        params.put("targetId", targetId);
        params.put("commentId", commentId);
        params.put("targetReplyId", targetReplyId);
        params.put("targetUid", targetUid);
        params.put("content", content);
        ApiRequests.load(context, ApiRequests.api().saveCommentReply(params), callback);
    }
}
