package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Login;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import unnamed.DataCallback;
import unnamed.UserInfo;

/**
 * Logging in: with a third-party account, and the verification SMS of phone login.
 */
public class LoginModel {

    /** What a third-party account is used for. */
    public enum ThirdAccountCase {LOGIN, BIND, REGIST}

    /**
     * Logs in (or registers, or binds, by thirdAccountCase) with a third-party account: authType
     * names the platform, openId and accessToken come from it, name, sex and headIcon describe the
     * user there (in the order LoginHelper hands them over: name, openId, headIcon, sex, token). On success the account becomes the current one, is saved, and EventLoginSuccess
     * is posted before the callback hears of it.
     */
    public static void loginByThird(ThirdAccountCase thirdAccountCase, Context context, String authType, String name,
                                    String openId, String headIcon, int sex, String accessToken,
                                    DataCallback<ResponseBody_Login> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("caseType", thirdAccountCase.name());
        params.put("authType", authType);
        params.put("openId", openId);
        params.put("accessToken", accessToken);
        params.put("name", name);
        params.put("sex", sex);
        params.put("headIcon", headIcon);
        ApiRequests.load(context, ApiRequests.api().login(params), new DataCallback<ResponseBody_Login>() {
            @Override
            public void onBegin() {
                callback.onBegin();
            }

            @Override
            public void onDataSucess(ResponseBody_Login data) {
                UserInfo user = UserInfo.getInstance();
                user.uid = data.userId;
                user.token = data.token;
                user.nickname = data.nickname;
                user.headUrl = data.headUrl;
                user.isGuest = false;
                user.save(context, true, false);
                EventBus.getDefault().post(new EventLoginSuccess());
                callback.onDataSucess(data);
            }

            @Override
            public void onDataEmpty() {
                callback.onDataEmpty();
            }

            @Override
            public void onDataFailed(String msg) {
                callback.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }
        });
    }

    /**
     * Logs in with a phone number (phoneCode is the country calling code) and either the code sent
     * to it by sendSms or the account's password (the other one null). Success is handled as in
     * loginByThird.
     */
    public static void loginByPhone(Context context, String phoneCode, String phone, String code, String password,
                                    DataCallback<ResponseBody_Login> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phoneCode", phoneCode);
        params.put("phone", phone);
        if (code != null) {
            params.put("code", code);
        }
        if (password != null) {
            params.put("password", password);
        }
        ApiRequests.load(context, ApiRequests.api().login(params), new DataCallback<ResponseBody_Login>() {
            @Override
            public void onBegin() {
                callback.onBegin();
            }

            @Override
            public void onDataSucess(ResponseBody_Login data) {
                UserInfo user = UserInfo.getInstance();
                user.uid = data.userId;
                user.token = data.token;
                user.nickname = data.nickname;
                user.headUrl = data.headUrl;
                user.isGuest = false;
                user.save(context, true, false);
                EventBus.getDefault().post(new EventLoginSuccess());
                callback.onDataSucess(data);
            }

            @Override
            public void onDataEmpty() {
                callback.onDataEmpty();
            }

            @Override
            public void onDataFailed(String msg) {
                callback.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }
        });
    }

    /** Sends a verification code to phone (phoneCode is the country calling code; type its use). */
    public static void sendSms(Context context, String phoneCode, String phone, String type,
                               DataCallback<BaseResultBody> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phoneCode", phoneCode);
        params.put("phone", phone);
        params.put("type", type);
        ApiRequests.load(context, ApiRequests.api().sendSms(params), callback);
    }
}
