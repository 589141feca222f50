/*
 * Holds two static guide requests: a paged list of people to subscribe to, and a save call. The
 * save call flattens the user's upload batches into one list of object keys before sending it
 * together with the chosen user ids.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.GuideRecommendBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.GuideRecommendBeans;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DataCallback;

/**
 * The first-start guide: people to subscribe to, and saving what the user chose.
 */
public class GuideMode {
    private static final int PAGE_SIZE = 20;

    /**
     * Each page asks for PAGE_SIZE (20) people, and the lambda hands the callback only the result
     * list.
     */
    public static void getGuideRecommend(Context context, int pageIndex, DataCallback<List<GuideRecommendBean>> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        ApiRequests.load(context, ApiRequests.api().getGuideSubscribeList(params), callback,
                (GuideRecommendBeans body) -> body.result);
    }

    /**
     * Saves the guide's choices: the people subscribed to (userIds, comma-separated) and the
     * pictures the user picked, by the names they were uploaded under.
     */
    public static void setConfigs(Context context, List<UploadBean> uploads, String userIds,
                                  DataCallback<BaseResultBody> callback) {
        // Collects keys in batch order, then picture order. For example, two uploads with pictures
        // [a, b] and [c] give [a, b, c]. A null uploads list, a null imgList or a picture with no
        // object key is skipped, so an empty list may be sent.
        List<String> imageKeys = new ArrayList<>();
        if (uploads != null) {
            for (UploadBean upload : uploads) {
                if (upload.imgList != null) {
                    for (SelectImgBean img : upload.imgList) {
                        if (img.getObjectKey() != null) {
                            imageKeys.add(img.getObjectKey());
                        }
                    }
                }
            }
        }
        Map<String, Object> params = ApiRequests.userParams();
        params.put("userIds", userIds);
        params.put("imageList", imageKeys);
        ApiRequests.load(context, ApiRequests.api().setGuide(params), callback);
    }
}
