package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Authorinfo;

import java.util.List;
import java.util.Map;

import unnamed.DataCallback;

/**
 * Editing the user's profile; the answer is the profile as stored.
 */
public class UserInfoEditModel {

    /**
     * sign is the profile text and signExtra the people mentioned in it; headUrl and bgImage are
     * the portrait and the page background; validateFlag is passed back as the server gave it.
     */
    public static void editUserInfo(Context context, String nickname, int sex, String region, String sign,
                                    List<AtPersonKeyWordBean> signExtra, String headUrl, String bgImage, String validateFlag,
                                    DataCallback<ResponseBody_Authorinfo> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("region", region);
        params.put("sign", sign);
        params.put("signExtra", signExtra);
        params.put("headUrl", headUrl);
        params.put("bgImage", bgImage);
        params.put("validateFlag", validateFlag);
        ApiRequests.load(context, ApiRequests.api().modifyUserInfo(params), callback);
    }
}
