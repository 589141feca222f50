/*
 * Offers two ways to read the same followed-people endpoint, both using one parameter builder. The
 * static call returns the full page reply, and the instance call returns only the list of people.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyFans;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DataCallback;

/**
 * The people a user follows, page by page.
 */
public class MyFollowersModel {
    private static final int PAGE_SIZE = 20;

    /** One page, with its index and whether more follow. */
    public static void getFollowerList(Context context, long pageIndex, String targetUserId,
                                       DataCallback<ResponseBody_MyFans> callback) {
        ApiRequests.load(context, ApiRequests.api().getFollowUserList(params(pageIndex, targetUserId)), callback);
    }

    /** One page, as a plain list of people. */
    public void getFollowerListV2(Context context, int pageIndex, String targetUserId,
                                  DataCallback<List<BasePersonBean>> callback) {
        // Copies the list into a new ArrayList typed as BasePersonBean. A null list is passed on
        // as null.
        ApiRequests.load(context, ApiRequests.api().getFollowUserList(params(pageIndex, targetUserId)), callback,
                (ResponseBody_MyFans body) -> body.list == null ? null : new ArrayList<>(body.list));
    }

    /**
     * pageIndex is long so that both callers fit; the int from getFollowerListV2 widens to it.
     */
    private static Map<String, Object> params(long pageIndex, String targetUserId) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("targetUserId", targetUserId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        return params;
    }
}
