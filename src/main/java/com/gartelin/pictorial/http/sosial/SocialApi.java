/*
 * Sends follow and subscribe actions to the server and turns each reply into a listener callback.
 * Each public method first builds a signed request wrapper (body, then header) and sends it
 * through the Retrofit Rapi service from Rf, blocking on execute(). The reply is then checked in a
 * fixed order: a missing or unsuccessful response first, then the status and resCode pair. Only
 * follow handles the expired-token status separately.
 */
package com.gartelin.pictorial.http.sosial;

import android.content.Context;

import com.gartelin.pictorial.http.Rapi;
import com.gartelin.pictorial.http.Rf;
import com.gartelin.pictorial.http.img.Img;

import retrofit2.Response;

import unnamed.Logger2;

public class SocialApi {
    private static final String TAG = "SocialApi";

    //通用错误
    public static final String CODE_FAILED = "failed";
    public static final String CODE_FAILED_TOKEN_LOSE = "failed_token_lose";

    //接口返回
    private static final int code_token_lose = 100202;

    /**
     * Runs body before header, the order the wrapper requires, so callers get a signed request in
     * one step.
     */
    private FollowReq createFollowReq(int followId, String uid, String opt, boolean isGuest) throws Exception {
        FollowReq followReq = new FollowReq();
        followReq.createBody(followId, uid, opt, isGuest);
        followReq.createHeader();
        return followReq;
    }

    private SubscribeReq createSubscribeReq(int uid, int targetUid, int opt) throws Exception {
        SubscribeReq subscribeReq = new SubscribeReq();
        subscribeReq.createBody(uid, targetUid, opt);
        subscribeReq.createHeader();
        return subscribeReq;
    }


    /**
     * Runs synchronously and throws on network or signing failures instead of calling the
     * listener. On success it reports img.getUid(), not followId, and that value is -1 when img
     * has no extend.
     */
    @Deprecated
    public void follow(Context context, int followId, String uid, String opt, boolean isGuest, Img img, FollowActionListener followActionListener) throws Exception {
        Logger2.logError(TAG, "follow start...uid:"
                + uid + " followId:" + followId + " opt:" + opt + " isGuest:" + isGuest);

        Response<FollowResp> response = Rf.get().retrofit().create(Rapi.class).follow(createFollowReq(followId, uid, opt, isGuest)).execute();
        if (response.body() == null || response.body().header == null || !response.isSuccessful() || response.body().body == null) {
            followActionListener.onError(CODE_FAILED);
        } else {
            if (response.body().body.status == 0 && "0".equalsIgnoreCase(response.body().header.resCode)) {
                Logger2.logError(TAG, "follow success");
                followActionListener.onSuccess(img.getUid());
            } else if (response.body().body.status == code_token_lose) {
                followActionListener.onError(CODE_FAILED_TOKEN_LOSE);
            } else {
                followActionListener.onError(CODE_FAILED);
            }
        }
    }

    /**
     * Blocks on execute() like follow. On success the listener gets back the uid passed in, and
     * every rejection from the server becomes CODE_FAILED.
     */
    public void subscribe(int uid, int targetUid, int option, SubscribeActionListener actionListener) throws Exception {
        Logger2.logError(TAG, "subscribe start...uid:"
                + uid + " targetUid:" + targetUid + " opt:" + option);

        Response<SubscribeResp> response = Rf.get().retrofit().create(Rapi.class)
                .subscribe(createSubscribeReq(uid, targetUid, option)).execute();
        if (response.body() == null || response.body().header == null || !response.isSuccessful() || response.body().body == null) {
            actionListener.onError(CODE_FAILED);
        } else {
            if (response.body().body.status == 0 && "0".equalsIgnoreCase(response.body().header.resCode)) {
                Logger2.logError(TAG, "subscribe success");
                actionListener.onSuccess(uid);
            } else {
                actionListener.onError(CODE_FAILED);
            }
        }
    }

    public interface SubscribeActionListener {
        void onSuccess(int uid);

        void onError(String code);
    }

    @Deprecated
    public interface FollowActionListener {
        void onSuccess(int uid);

        void onError(String code);
    }
}
