/*
 * Queries the gift offered on the card page: the user parameters plus the action "query" are sent
 * to the gift endpoint through ApiRequests, and the result is passed to the given callback.
 */
package com.gartelin.pictorial.strategyc.api;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.http.models.ApiRequests;
import com.gartelin.pictorial.strategyc.bean.CGiftResultBean;

import java.util.Map;

import unnamed.ResultCallback2;

/**
 * The gift offered on the card page.
 */
public class CGiftApi {

    public void getGiftStatus(Context context, ResultCallback2<CGiftResultBean> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("action", "query");
        ApiRequests.load(context, ApiRequests.api().giftAction(params), callback);
    }
}
