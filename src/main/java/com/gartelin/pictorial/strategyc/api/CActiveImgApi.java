package com.gartelin.pictorial.strategyc.api;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageListBean;
import com.gartelin.pictorial.ninetwo.http.models.ApiRequests;

import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.ResultCallback2;

/**
 * The card page's recommended pictures, page by page. The first page may be anchored on a post
 * (firstGroupId) or a picture (inputImageId); later pages pass empty ones.
 */
public class CActiveImgApi {
    private static final int PAGE_SIZE = 20;

    public void getActiveRecommendList(int pageIndex, String firstGroupId, String inputImageId,
                                       ResultCallback2<DetailPageListBean> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        params.put("groupId", firstGroupId);
        params.put("imageId", inputImageId);
        ApiRequests.load(AppContextHolder.getContext(), ApiRequests.api().getActiveRecommend(params), callback);
    }
}
