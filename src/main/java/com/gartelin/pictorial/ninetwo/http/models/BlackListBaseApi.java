/*
 * Sends black-list requests built on ApiRequests.userParams. operateBlackList adds the target user
 * and opt, and loadBlackList sends only the account; both pass the server's answer body unchanged
 * to the DataCallback.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_BlackListBeanList;

import java.util.Map;

import unnamed.DataCallback;

/**
 * The user's black list: blocking and unblocking users, and reading the list.
 */
public class BlackListBaseApi {

    /** option 1 blocks targetUserId, 0 unblocks. */
    public void operateBlackList(Context context, int option, int targetUserId, DataCallback<BaseResultBody> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("targetUserId", targetUserId);
        // The option travels as given, so a value other than 1 or 0 reaches the server unchanged.
        params.put("opt", option);
        ApiRequests.load(context, ApiRequests.api().pullBlack(params), callback);
    }

    public void loadBlackList(Context context, DataCallback<ResponseBody_BlackListBeanList> callback) {
        ApiRequests.load(context, ApiRequests.api().getBlacklist(ApiRequests.userParams()), callback);
    }
}
