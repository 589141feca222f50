/*
 * Loads one post by groupId from the image detail endpoint with the user's base parameters, and
 * passes only the result of the DetailPageBeanGroupDetail body to the callback.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBeanGroupDetail;

import java.util.Map;

import unnamed.DataCallback;

/**
 * The detail of one post.
 */
public class UploadImgModel {

    public static void getGroupDetail(Context context, String groupId, DataCallback<DetailPageBean> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("groupId", groupId);
        ApiRequests.load(context, ApiRequests.api().getImageDetailV2(params), callback,
                (DetailPageBeanGroupDetail body) -> body.result);
    }
}
