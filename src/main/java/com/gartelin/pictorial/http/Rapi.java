/*
 * Declares the app's Retrofit calls: four JSON POSTs and one streamed download. The POST paths are
 * absolute URLs, which Retrofit uses instead of the base URL. The download takes its full URL at
 * call time and streams the body instead of buffering it in memory.
 */
package com.gartelin.pictorial.http;

import com.gartelin.pictorial.http.img.ImgsReq;
import com.gartelin.pictorial.http.img.ImgsResp;
import com.gartelin.pictorial.http.sosial.FollowReq;
import com.gartelin.pictorial.http.sosial.FollowResp;
import com.gartelin.pictorial.http.sosial.SubscribeReq;
import com.gartelin.pictorial.http.sosial.SubscribeResp;
import com.gartelin.pictorial.http.userinfo.UserInfoReq;
import com.gartelin.pictorial.http.userinfo.UserInfoResp;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;


/**
 * 定义URL请求和参数
 */
public interface Rapi {

    @POST("https://community.example/v1/guest/create")
    Call<UserInfoResp> getUserInfo(@Body UserInfoReq param);

    @POST("https://service.example/v1/ls/subscribeUser")
    Call<SubscribeResp> subscribe(@Body SubscribeReq req);
    @POST("https://community.example/v1/ls/followuser")
    Call<FollowResp> follow(@Body FollowReq req);

    @POST("https://images.example/vendor/v2/pullimagesub")
    Call<ImgsResp> getImageList(@Body ImgsReq req);

    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);
}
