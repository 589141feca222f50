/*
 * Decides at startup where the user's identity comes from, and can also load saved user data from
 * a content provider. getUserInfo clears the saved identity when preferences ask for a reset. It
 * answers at once from preferences when id, token and nickname are all set, and with whatever is
 * saved when there is no network. Otherwise it starts UserInfoApi's network fetch, whose results
 * arrive later on the main thread.
 */
package com.gartelin.pictorial.http.userinfo;

import android.database.Cursor;
import android.text.TextUtils;

import com.gartelin.pictorial.http.RemoteApi;
import com.gartelin.pictorial.provider.PictorialProvider;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.NetworkUtils;
import unnamed.PrefsUtils;

public class UserInfoUtil {

    /**
     * get UserInfo At Start
     */
    public static void getUserInfo(final UserInfoApi.UserInfoListener listener) {
        // Runs before the cache check, so after a reset the id is empty and the call always goes
        // to the offline answer or to the network.
        if (PrefsUtils.shouldReset(AppContextHolder.getContext(), true)) {
            //清理UserInfo
            PrefsUtils.saveUserId(AppContextHolder.getContext(), "");
            PrefsUtils.saveUserToken(AppContextHolder.getContext(), "");
            PrefsUtils.saveUserNickname(AppContextHolder.getContext(), "");
            PrefsUtils.saveUserIsGuest(AppContextHolder.getContext(), true);
        }

        // All three strings must be non-empty. For example, a saved id and token with an empty
        // nickname still goes to the network.
        if (!TextUtils.isEmpty(PrefsUtils.getUserId(AppContextHolder.getContext(), ""))
                && !TextUtils.isEmpty(PrefsUtils.getUserToken(AppContextHolder.getContext(), ""))
                && !TextUtils.isEmpty(PrefsUtils.getUserNickname(AppContextHolder.getContext(), ""))) {
            //userinfo获取成功: 没有失效
            if (listener != null) {
                listener.getUserInfo(PrefsUtils.getUserId(AppContextHolder.getContext(), ""),
                        PrefsUtils.getUserToken(AppContextHolder.getContext(), ""),
                        PrefsUtils.getUserNickname(AppContextHolder.getContext(), ""),
                        PrefsUtils.getUserIsGuest(AppContextHolder.getContext(), true));
            }
            return;
        }

        //获取userId
        try {
            //没网的情况下
            if (!NetworkUtils.isNetworkAvailable()) {
                // When offline, the listener gets the saved values through getUserInfo, even if
                // some are empty, and not through getUserInfoFailed.
                if (listener == null) {
                    return;
                }
                listener.getUserInfo(PrefsUtils.getUserId(AppContextHolder.getContext(), ""),
                        PrefsUtils.getUserToken(AppContextHolder.getContext(), ""),
                        PrefsUtils.getUserNickname(AppContextHolder.getContext(), ""),
                        PrefsUtils.getUserIsGuest(AppContextHolder.getContext(), true));
                return;
            }
            RemoteApi.get().userInfoApi().getUserInfoFromNet(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    private static UserInfo getUserInfoFrom92() {
        try {
            Cursor cursor = AppContextHolder.getContext().getContentResolver().query(PictorialProvider.USER_INFO_URI,
                    new String[]{"user_id",
                            "user_token",
                            "user_nickname",
                            "user_is_guest",
                            "createtime"}, null, null, null);
            if (cursor == null) return null;
            List<UserInfo> userInfoList = new ArrayList<>();
            while (cursor.moveToNext()) {
                userInfoList.add(new UserInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
            }
            cursor.close();

            if (userInfoList.size() > 0) {
                UserInfo userInfo = userInfoList.get(0);
                PrefsUtils.saveUserId(AppContextHolder.getContext(), userInfo.getUserId());
                PrefsUtils.saveUserToken(AppContextHolder.getContext(), userInfo.token);
                PrefsUtils.saveUserNickname(AppContextHolder.getContext(), userInfo.nickname);
                PrefsUtils.saveUserIsGuest(AppContextHolder.getContext(), userInfo.getIsGuest());
                return userInfo;
            }
        } catch (SecurityException e) {
        }
        return null;
    }
}
