/*
 * Fetches one page of home-page rows for subject sId and hands the callback only the result list.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2ResponseBean;

import java.util.List;
import java.util.Map;

import unnamed.DataCallback;

/**
 * More rows of one subject of the home page, page by page.
 */
public class Home2Model {
    /**
     * Asks for five rows per request, fewer than the twenty used by the other paged calls in this
     * package.
     */
    private static final int PAGE_SIZE = 5;

    public static void getHome2Datas(Context context, int sId, int pageIndex, DataCallback<List<Home2Bean>> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("sId", sId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        ApiRequests.load(context, ApiRequests.api().getHomeRecyclerViewList(params), callback,
                (Home2ResponseBean body) -> body.result);
    }
}
