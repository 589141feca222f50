/*
 * Requests one page of 20 recommended people from getContacts with the account parameters, and
 * hands the callback only the body's list.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_EmptyResult;

import java.util.List;
import java.util.Map;

import unnamed.DataCallback;

/**
 * People recommended with some of their pictures, page by page.
 */
public class EmptyResultModel {
    private static final int PAGE_SIZE = 20;

    public void getResult(Context context, int pageIndex, DataCallback<List<BasePersonBean>> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        // A null or empty list arrives as onDataEmpty, so a page past the end comes back as
        // onDataEmpty rather than as an empty success.
        ApiRequests.load(context, ApiRequests.api().getContacts(params), callback,
                (ResponseBody_EmptyResult body) -> body.list);
    }
}
