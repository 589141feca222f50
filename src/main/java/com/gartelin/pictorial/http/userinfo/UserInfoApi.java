/*
 * Fetches the user's identity from the server off the main thread and gives it to a listener on
 * the main thread. A SingleSource sends a signed UserInfoReq through Rapi, copies the non-null
 * fields of the reply into a Bundle and into preferences, and emits that Bundle. The observer
 * reads the Bundle back by the same private keys and calls getUserInfo, or getUserInfoFailed when
 * the user id is empty. Both the completion path and the error path pass the stored subscription
 * to the listener's onDestroy.
 */
package com.gartelin.pictorial.http.userinfo;

import android.os.Bundle;
import android.text.TextUtils;

import com.gartelin.pictorial.http.Rapi;
import com.gartelin.pictorial.http.Rf;

import retrofit2.Response;

import unnamed.AppContextHolder;
import unnamed.Disposable2;
import unnamed.ImgDownloadException;
import unnamed.Logger2;
import unnamed.MainThreadScheduler;
import androidx.annotation.NonNull;
import unnamed.Observer2;
import unnamed.PrefsUtils;
import unnamed.SchedulerUtils;
import unnamed.SingleSource;

public class UserInfoApi {
    private static final String TAG = "UserInfoApi";
    /**
     * These four keys link the producing lambda to the observer; if a key changes on only one
     * side, onNext reads its default value.
     */
    private final String key_user_id = "key_user_id";
    private final String key_user_token = "key_user_token";
    private final String key_user_nickname = "key_user_nickname";
    private final String key_user_is_guest = "key_user_is_guest";

    /**
     * Returns as soon as it has subscribed, and results come later through the listener.
     * Exceptions thrown while building or subscribing are logged by the outer catch and are not
     * passed to the listener.
     */
    public void getUserInfoFromNet(UserInfoListener userInfoListener) throws Exception {
        try {
            Observer2<Bundle> subscriber = new Observer2<Bundle>() {
                // Set in onSubscribe and later given to the listener's onDestroy so the listener
                // can release the subscription.
                private Disposable2 mDisposable;

                @Override
                public void onComplete() {
                    UserInfoListener listener = userInfoListener;
                    if (listener != null) {
                        listener.onDestroy(mDisposable);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    Logger2.logException(TAG, "getUserIdFromNet", e);
                    UserInfoListener listener = userInfoListener;
                    if (listener != null) {
                        listener.getUserInfoFailed(e.getMessage());
                        userInfoListener.onDestroy(mDisposable);
                    }
                }

                @Override
                public void onSubscribe(@NonNull Disposable2 disposable) {
                    mDisposable = disposable;
                }

                @Override
                public void onNext(@NonNull Bundle o) {
                    String userId = o.getString(key_user_id, "");
                    if (TextUtils.isEmpty(userId)) {
                        if (userInfoListener != null) {
                            userInfoListener.getUserInfoFailed("UserIdApi getUserIdFromNet failed isEmpty");
                        }
                    } else {

                        if (userInfoListener != null) {
                            userInfoListener.getUserInfo(
                                    userId,
                                    o.getString(key_user_token, ""),
                                    o.getString(key_user_nickname, ""),
                                    o.getBoolean(key_user_is_guest, true));
                        }
                        // the token itself is never written to the log
                        Logger2.logInfo("TAG_GET_USERINFO_FROM_NET",
                                "UserId:" + userId
                                        + "    Token:" + (TextUtils.isEmpty(o.getString(key_user_token, "")) ? "" : "***")
                                        + "    NickName:" + o.getString(key_user_nickname, "")
                                        + "    isGuest:" + o.getBoolean(key_user_is_guest, true));
                    }
                }
            };
            // The source runs on SchedulerUtils.io(), which keeps the blocking execute() and the
            // preference writes off the main thread. observeOn then moves the observer's callbacks
            // to MainThreadScheduler.main().
            SingleSource.create(emitter -> {
                Bundle bundle = new Bundle();

                UserInfoReq userInfoReq = new UserInfoReq();
                userInfoReq.createBody().createHeader();
                Response<UserInfoResp> response =
                        Rf.get().retrofit().create(Rapi.class).getUserInfo(userInfoReq).execute();
                // A failed HTTP status, a missing body or a non-zero status is reported as
                // ImgDownloadException with code -1.
                if (!response.isSuccessful() || response.body() == null || response.body().body == null || response.body().body.status != 0) {
                    emitter.onError(new ImgDownloadException(-1, "response is empty"));
                } else {
                    UserInfo userInfo = response.body().body;
                    // Each field is saved only when it is non-null, so a partial reply leaves the
                    // earlier saved values in place for the missing fields; isGuest is always
                    // written.
                    if (userInfo.getUserId() != null) {
                        bundle.putString(key_user_id, userInfo.getUserId());
                        PrefsUtils.saveUserId(AppContextHolder.getContext(), userInfo.getUserId());
                    }
                    if (userInfo.token != null) {
                        bundle.putString(key_user_token, userInfo.token);
                        PrefsUtils.saveUserToken(AppContextHolder.getContext(), userInfo.token);
                    }
                    if (userInfo.nickname != null) {
                        bundle.putString(key_user_nickname, userInfo.nickname);
                        PrefsUtils.saveUserNickname(AppContextHolder.getContext(), userInfo.nickname);
                    }
                    bundle.putBoolean(key_user_is_guest, userInfo.getIsGuest());
                    PrefsUtils.saveUserIsGuest(AppContextHolder.getContext(), userInfo.getIsGuest());

                    // Marks the stored profile as current only after a successful reply has been
                    // saved.
                    PrefsUtils.setUserInfoStale(AppContextHolder.getContext(), false);
                }

                emitter.onNext(bundle);
                emitter.onComplete();
            }).subscribeOn(SchedulerUtils.io())
                    .observeOn(MainThreadScheduler.main())
                    .subscribe(subscriber);
        } catch (Throwable throwable) {
            Logger2.logException(TAG, "getUserIdFromNet", throwable);
        }
    }


    /**
     * getUserInfo receives the saved or fetched values, getUserInfoFailed receives a reason text,
     * and onDestroy receives the subscription when a network fetch ends.
     */
    public interface UserInfoListener {
        void getUserInfo(String userId, String token, String nickname, boolean isGuest);

        void getUserInfoFailed(String info);

        void onDestroy(Disposable2 disposable2);
    }
}
