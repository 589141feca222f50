package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.gartelin.pictorial.ninetwo.http.models.LoginModel;

import java.util.HashMap;

/**
 * The stored login of this device, as the app reads it at start (before UserInfo is loaded).
 *
 * An instance is one platform's sign-in (Facebook, Google): it authorises the user there and
 * reports the outcome to the {@link LoginCallback} given to {@link #login}, with one of the
 * INSERT_LOGIN_* codes.
 */
public abstract class LoginHelper {
    public static final int INSERT_LOGIN_FINISH = 1;
    public static final int INSERT_LOGIN_FAIL = 2;
    public static final int INSERT_LOGIN_CANCEL = 3;
    public static final int INSERT_LOGIN_ERROR = 4;
    public static final int INSERT_LOGIN_JSON_ERROR = 5;

    public LoginCallback loginCallback;
    public LoginPlatform loginPlatform;

    /** Starts the platform's sign-in from activity. */
    public abstract void login(Activity activity, LoginModel.ThirdAccountCase thirdAccountCase, LoginCallback loginCallback);

    /** A result that came back to activity with RESULT_OK for the given account case. */
    public abstract void onLoginResult(Activity activity, int requestCode, int resultCode, LoginModel.ThirdAccountCase thirdAccountCase, Intent intent);

    /** Every activity result of the page that started the sign-in. */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setLoginPlatform(LoginPlatform loginPlatform) {
        this.loginPlatform = loginPlatform;
    }

    public void notifyLoginFailed(LoginPlatform platform, int code, Throwable throwable) {
        if (loginCallback != null) {
            loginCallback.onError(platform, code, throwable);
        }
    }

    public void notifyLoginSuccess(LoginPlatform platform, int code, HashMap<String, String> userInfo) {
        if (loginCallback != null) {
            loginCallback.onComplete(platform, code, userInfo);
        }
    }

    /** Drops the callback; later results reach no one. */
    public void release() {
        loginCallback = null;
    }

    public static final int STATE_TEMPORARY_NO_UID = 0;
    public static final int STATE_TEMPORARY_UID = 1;
    public static final int STATE_NORMAL_USER = 2;

    /** 0 no user id yet, 1 a guest user id, 2 a logged-in user. */
    public static int getLoginState() {
        String uid = getUserId();
        if (StringUtils.isEmpty(uid)) {
            return STATE_TEMPORARY_NO_UID;
        }
        return PrefsUtils.getUserIsGuest(AppContextHolder.getContext(), true) ? STATE_TEMPORARY_UID : STATE_NORMAL_USER;
    }

    /** The stored user id, "" when there is none. */
    public static String getUserId() {
        return PrefsUtils.getUserId(AppContextHolder.getContext(), "");
    }
}
