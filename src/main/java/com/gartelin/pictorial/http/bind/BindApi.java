/*
 * Registers or updates this device's push token on the server for the current session user and
 * reports the result through a listener. handleFirebaseTokenWithAction builds a form map from the
 * UserSession uid, the given token and action, and a device UUID. It sends the map through the
 * Retrofit ApiService and turns the reply into onSuccess or an error code.
 */
package com.gartelin.pictorial.http.bind;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.AppContextHolder;
import unnamed.CommonUtil;
import unnamed.ApiService;
import unnamed.Logger2;
import unnamed.RetrofitHelper;
import unnamed.UserSession;

public class BindApi {
    private static final String TAG = "BindApi";

    //通用错误
    public static final String CODE_FAILED = "failed";
    public static final String CODE_FAILED_TOKEN_NULL = "code_failed_token_null";


    /**
     * Blocks the calling thread on call.execute(). Network or conversion failures are thrown to
     * the caller instead of reaching the listener. An empty or null token stops the call with
     * CODE_FAILED_TOKEN_NULL before any request is built.
     */
    public void handleFirebaseTokenWithAction(String firebaseToken, int action, BindFirebaseTokenListener bindFirebaseTokenListener) throws Exception {
        Logger2.logError(TAG, "handleFirebaseTokenWithAction uid:"
                + UserSession.getInstance().uid + " firebaseToken:" + firebaseToken + ",action:" + action);

        if (TextUtils.isEmpty(firebaseToken)) {
            bindFirebaseTokenListener.onError(CODE_FAILED_TOKEN_NULL);
            return;
        }

        Map<String, Object> postParam = new HashMap<>();
        postParam.put("userId", UserSession.getInstance().uid);
        postParam.put("pushToken", firebaseToken);
        postParam.put("action", action);
        postParam.put("deviceId", CommonUtil.getOrCreateUuid(AppContextHolder.getContext()));
        Call<BindFirebaseTokenResp> call = RetrofitHelper.getInstance().createService(ApiService.class).getPushFirebaseToken(postParam);
        Response<BindFirebaseTokenResp> response = call.execute();
        // Any missing piece of the reply (body, header or inner body), or a non-2xx status, is a
        // generic failure reported as CODE_FAILED.
        if (response.body() == null || response.body().header == null || !response.isSuccessful() || response.body().body == null) {
            Logger2.logError(TAG, "bindFirebaseToken error");
            if (bindFirebaseTokenListener == null) {
                return;
            }
            bindFirebaseTokenListener.onError(CODE_FAILED);
        } else {
            // Success needs both inner status 0 and header resCode "0". For example, status 0 with
            // resCode "5" goes to the else branch, which passes the server's err string on as the
            // code.
            if (response.body().body.status == 0 && "0".equalsIgnoreCase(response.body().header.resCode)) {
                Logger2.logError(TAG, "bindFirebaseToken success");
                if (bindFirebaseTokenListener == null) {
                    return;
                }
                bindFirebaseTokenListener.onSuccess();
            } else {
                if (bindFirebaseTokenListener == null) {
                    return;
                }
                bindFirebaseTokenListener.onError(response.body().body.err);
            }
        }
    }

    public interface BindFirebaseTokenListener {
        void onSuccess();

        void onError(String code);
    }
}
