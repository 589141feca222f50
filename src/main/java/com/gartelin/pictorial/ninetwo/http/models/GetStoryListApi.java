package com.gartelin.pictorial.ninetwo.http.models;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.StoryListItemBean;

import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.ResultCallback2;

/**
 * The story tab's recommendations and its publish card.
 */
public class GetStoryListApi {

    /** Records what the user did with the publish card (status 2: do not show again). */
    public void recordPublishCardStatus(int status, ResultCallback2<BaseResultBody> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("status", status);
        ApiRequests.load(AppContextHolder.getContext(), ApiRequests.api().closeStoryCard(params), callback);
    }

    /**
     * One page of recommended stories; cardIndex counts the pages shown, and imageId (may be empty)
     * is a picture to start from.
     */
    public void getRlmStoryRecommendList(int pageIndex, int cardIndex, String imageId, int pageSize,
                                         ResultCallback2<StoryListItemBean> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("pageIndex", pageIndex);
        params.put("cardIndex", cardIndex);
        params.put("imageId", imageId);
        params.put("pageSize", pageSize);
        ApiRequests.load(AppContextHolder.getContext(), ApiRequests.api().getStoryRecommend(params), callback);
    }
}
