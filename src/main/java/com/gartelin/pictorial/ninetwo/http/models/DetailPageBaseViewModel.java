package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.RequestBody_ReportInfo;

import java.util.Map;

import unnamed.DataCallback;

/**
 * Actions on a post from its detail page: reporting it, deleting it, and removing the picture the
 * user holds on the lock screen.
 */
public class DetailPageBaseViewModel {

    public static void reportInfo(Context context, RequestBody_ReportInfo info, DataCallback<Object> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("userId", info.userId);
        params.put("token", info.token);
        params.put("type", info.type);
        params.put("targetId", info.targetId);
        params.put("targetUserId", info.targetUserId);
        params.put("groupId", info.groupId);
        params.put("commentId", info.commentId);
        params.put("reportContent", info.reportContent);
        params.put("option", info.option);
        ApiRequests.load(context, ApiRequests.api().reportInfo(params), callback, body -> body);
    }

    /** Deletes one of the user's own posts. */
    public static void deleteImgs(Context context, String groupId, DataCallback<Object> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("groupId", groupId);
        ApiRequests.load(context, ApiRequests.api().deleteImage(params), callback, body -> body);
    }

    /** Removes the picture the user holds on the lock screen. */
    public static void deleteCurrentLockScreen(Context context, DataCallback<Object> callback) {
        ApiRequests.load(context, ApiRequests.api().deleteHold(ApiRequests.userParams()), callback,
                body -> body);
    }
}
