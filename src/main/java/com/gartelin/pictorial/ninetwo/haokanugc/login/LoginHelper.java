/*
 * Coordinates user login from anywhere in the app. requireLogin and checkLoginThen take an
 * activity, pass a LOGIN deep-link dispatch to the app helper, and only when that succeeds open
 * OneKeyLoginActivity, parking the follow-up runnable in ScreenMetrics.pendingAction. Third-party
 * login runs through a lazily created ThirdPartyLoginHelper. Its result is mapped to an authType
 * code and sent through LoginModel.loginByThird, and begin, error and success are reported to the
 * static loginCallback or, if none is set, to the current Base92Activity. All state is static and
 * shared: the callback, the login manager and the cached activities. Activity results must be
 * forwarded to handleActivityResult so the manager can finish authorization.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.login;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventGuideFinish;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Login;
import com.gartelin.pictorial.ninetwo.http.models.LoginModel;

import java.lang.ref.WeakReference;

import unnamed.ActivityStack;
import unnamed.DeepLinkHandler;
import unnamed.ListDataCallback;
import unnamed.LoginPlatform;
import androidx.annotation.Nullable;
import unnamed.ResourceUtils;
import unnamed.ScreenMetrics;
import unnamed.SettingsStore;
import unnamed.ThirdPartyLoginHelper;
import unnamed.UserSession;

public class LoginHelper {

    public static final int REQUEST_CODE = 101;

    /**
     * Cached by getCurrentActivity. It is reused only while both fields hold the same instance,
     * that activity is not finishing and it is still the top of ActivityStack.
     */
    @SuppressLint("StaticFieldLeak")
    public static Base92Activity currentActivity = null;
    @SuppressLint("StaticFieldLeak")
    public static Base92Activity lastActivity = null;
    /**
     * Created by the first startThirdPartyLogin and reused after that. Both activity-result
     * forwarders do nothing until it exists.
     */
    public static ThirdPartyLoginHelper loginManager;
    /**
     * While this is set, begin, error and success go to it instead of the current activity.
     */
    public static LoginCallback loginCallback;

    /**
     * 在当前页面发起登录
     */
    public static void requireLogin(final Runnable runnable) {
        // Uses the top activity of ActivityStack. If that activity is missing or destroyed,
        // nothing happens and the runnable never runs.
        Activity context = ActivityStack.getInstance().getTopActivity();
        if (context == null || context.isDestroyed()) {
            return;
        }

        checkLoginThen(context, runnable);
    }

    public static void requireLoginWithType(final Runnable runnable, LoginBusinessType type) {
        Activity context = ActivityStack.getInstance().getTopActivity();
        if (context == null || context.isDestroyed()) {
            return;
        }

        checkLoginThenWithType(context, runnable, type);
    }

    public static void loginWithThirdParty(Activity activity, LoginPlatform platform, LoginModel.ThirdAccountCase tac, LoginCallback loginCallback) {
        // Replaces any earlier callback. It stays registered after this login ends, until
        // clearLoginCallback is called.
        LoginHelper.loginCallback = loginCallback;
        startThirdPartyLogin(activity, platform, tac);
    }

    /**
     * 启动登录界面
     */
    public static void startLoginWithType(Context context, final Runnable runnable,LoginBusinessType type) {
        launchOneKeyLoginWithType(context, runnable,type);
    }

    public static void startLogin(Context context, final Runnable runnable) {
        launchOneKeyLogin(context, runnable);
    }

    public static void showLoginError(String errorMsg) {
        dispatchLoginError(errorMsg);
    }

    public static void startThirdAccountLogin(LoginModel.ThirdAccountCase thirdAccountCase,
                                               String authThirdType,
                                               String accessToken,
                                               String openId,
                                               String thirdIcon,
                                               int sex,
                                               String nickName) {
        requestThirdAccountLogin(thirdAccountCase, authThirdType, accessToken, openId, thirdIcon, sex, nickName);
    }

    public static void notifyLoginBegin() {
        dispatchLoginBegin();
    }

    public static void notifyLoginSuccess() {
        dispatchLoginSuccess();
    }

    public static void onLoginResult(boolean newUser, boolean showGuide, String openId, String accessToken, String authType) {
        postLoginResult(newUser, showGuide, openId, accessToken, authType);
    }

    public static void clearLoginCallback() {
        if (loginCallback != null) {
            loginCallback = null;
        }
    }

    public static void handleLoginResult(boolean isNewUser) {
        // Because needGuide is false, postLoginResult posts no event for this call.
        postLoginResult(isNewUser, false, "", "", "");
    }

    public static void handleLoginResultWithGuide(boolean isNewUser) {
        // Posts EventGuideFinish only when isNewUser is false and a current Base92Activity exists.
        postLoginResult(isNewUser, true, "", "", "");
    }

    public static Base92Activity getCurrentActivity() {
        if (currentActivity != null && currentActivity == lastActivity && !currentActivity.isFinishing()
                && currentActivity == ActivityStack.getInstance().getTopActivity()) {
            return currentActivity;
        }
        // Otherwise falls back to the live top activity and refreshes both cached fields when it
        // is a Base92Activity. Any other activity type returns null and leaves the cache
        // unchanged.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null || activity.isDestroyed()) {
            return null;
        }
        if (activity instanceof Base92Activity) {
            currentActivity = lastActivity = (Base92Activity) activity;
            return currentActivity;
        }
        return null;
    }

    public static void startThirdPartyLogin(Activity activity, LoginPlatform platform,
                                            LoginModel.ThirdAccountCase tac) {
        // Created once and reused, so the helper that started an authorization is the same one
        // that later receives forwarded activity results.
        if (loginManager == null) {
            loginManager = new ThirdPartyLoginHelper();
        }

        loginManager.login(activity, platform, tac, new ThirdPartyLoginHelper.LoginListener() {
            @Override
            public void onAuthorized(LoginPlatform platform) {
            }

            @Override
            public void onCancel(LoginPlatform platform, int thirdAction) {
                // Cancel and error both report the same loginFailed message through
                // showLoginError.
                showLoginError(ResourceUtils.getString("loginFailed", R.string.loginFailed));
            }

            @Override
            public void onError2(LoginPlatform platform, int errorCode, Throwable throwable) {
                showLoginError(ResourceUtils.getString("loginFailed", R.string.loginFailed));
            }

            @Override
            public void onLoginResult(LoginPlatform platform, LoginModel.ThirdAccountCase tac, int errCode,
                                      String accessToken, String loginToken,
                                      String openId, int sex, String headImageUrl) {
                String authType = "";
                // Each listed platform maps to a fixed authType code. Any other platform leaves
                // the code empty, and the request is still sent. The "11" set for GOOGLE is the
                // value requestThirdAccountLogin tests before saving the google login type.
                switch (platform) {
                    case WECHAT:
                        authType = "2";
                        break;
                    case FACEBOOK:
                        authType = "6";
                        break;
                    case GOOGLE:
                        authType = "11";
                        break;
                    case SINA:
                        authType = "5";
                        break;
                    case QQ:
                        authType = "4";
                        break;
                }
                startThirdAccountLogin(tac, authType, loginToken, accessToken, headImageUrl, sex, openId);
            }
        });
    }

    public static void checkLogin(Context context) {
        // A login check with nothing to run afterwards.
        checkLoginThen(context, null);
    }

    public static void checkLoginThen(Context context, final Runnable runnable) {
        if (null == context) {
            return;
        }

        // The app helper decides through this dispatch whether the login screen opens. Only
        // onSuccess continues; cancel and error drop the request together with its runnable.
        PictorialApp.getHelper().dispatch(context, DeepLinkHandler.DeepLinkType.LOGIN,
                new WeakReference<>(new DeepLinkHandler.DeepLinkCallback() {
                    @Override
                    public void onSuccess() {
                        startLogin(context, runnable);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError() {

                    }
                }));
    }

    public static void checkLoginThenWithType(Context context, final Runnable runnable, LoginBusinessType type) {
        if (null == context) {
            return;
        }

        PictorialApp.getHelper().dispatch(context, DeepLinkHandler.DeepLinkType.LOGIN,
                new WeakReference<>(new DeepLinkHandler.DeepLinkCallback() {
                    @Override
                    public void onSuccess() {
                        // Same flow as checkLoginThen, except the business type is carried through
                        // to the login screen.
                        startLoginWithType(context, runnable, type);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError() {

                    }
                }));
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before any third-party login has created the manager are dropped.
        if (loginManager != null) {
            loginManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void handleThirdPartyActivityResult(Activity activity, int requestCode, int resultCode,
                                                      LoginModel.ThirdAccountCase tac, Intent data) {
        if (loginManager != null) {
            loginManager.onThirdActivityResult(activity, requestCode, resultCode, tac, data);
        }
    }

    public static void requestThirdAccountLogin(final LoginModel.ThirdAccountCase thirdAccountCase, String authType,
                                                String accessToken, String openId,
                                                String thirdHeadIcon, int sex, String gmame) {
        Base92Activity context = getCurrentActivity();
        // Without a usable Base92Activity on top, the method returns before any callback fires.
        if (context == null) {
            return;
        }

        LoginModel.loginByThird(thirdAccountCase, getCurrentActivity(), authType, openId, accessToken, gmame, sex, thirdHeadIcon,
                new ListDataCallback<ResponseBody_Login>() {
                    @Override
                    public void onBegin() {
                        notifyLoginBegin();
                    }

                    @Override
                    public void onDataSucess(ResponseBody_Login data) {
                        // Success is announced before the body is checked. A null body therefore
                        // still counts as a success but skips the handling below.
                        notifyLoginSuccess();

                        if (data == null) {
                            return;
                        }

                        // Only a value of 1 marks a new user; any other value means an existing
                        // user.
                        boolean newUser = data.newUser == 1;
                        // The google login type is saved only for REGIST or LOGIN with authType
                        // "11". Other cases leave the stored type unchanged.
                        if ((thirdAccountCase == LoginModel.ThirdAccountCase.REGIST
                                || thirdAccountCase == LoginModel.ThirdAccountCase.LOGIN)
                                && authType.equals("11")) {
                            // 记录一下
                            SettingsStore.getInstance().saveLoginType("google");
                        }
                        onLoginResult(newUser, false, authType, openId, gmame);
                    }

                    @Override
                    public void onDataEmpty() {
                        // Empty data, a server failure and a network error all show the same
                        // loginFailed text. The server's message is not shown.
                        showLoginError(ResourceUtils.getString("loginFailed", R.string.loginFailed));

                    }

                    @Override
                    public void onDataFailed(String msg) {
                        showLoginError(ResourceUtils.getString("loginFailed", R.string.loginFailed));
                    }

                    @Override
                    public void onNetError() {
                        showLoginError(ResourceUtils.getString("loginFailed", R.string.loginFailed));
                    }
                });
    }

    public static boolean isLoginRequired(LoginBusinessType type) {
        // Normal needs only a token, while Comment and PrivateMsg also reject guest sessions. For
        // example, a guest holding a token may do Normal actions but must log in to comment.
        switch (type) {
            case BusinessType_Normal:
                return isTokenEmpty();
            case BusinessType_Comment:
            case BusinessType_PrivateMsg:
                if(isTokenEmpty()) {
                    return true;
                }
                return UserSession.getInstance().isGuest;
            default:
                // None of the three current constants reaches this branch; any constant added
                // later falls back to the token check.
                return isTokenEmpty();
        }
    }


    public static boolean isTokenEmpty() {
        // A null token and an empty token both count as logged out.
        return TextUtils.isEmpty(UserSession.getInstance().token);
    }

    public static void dispatchLoginError(String errorMsg) {
        // With no registered callback, the error falls back to sendTipsStartMessage on the current
        // activity. It is dropped if no activity qualifies.
        if (loginCallback != null) {
            loginCallback.onLoginError(errorMsg);
        } else {
            Base92Activity activity = getCurrentActivity();
            if (activity != null) {
                activity.sendTipsStartMessage();
            }

        }

    }

    public static void dispatchLoginBegin() {
        // Begin is reported only to a registered callback; there is no activity fallback.
        if (loginCallback != null) {
            loginCallback.onLoginBegin();
        }

    }

    public static void dispatchLoginSuccess() {
        if (loginCallback != null) {
            // Uses the same fallback as dispatchLoginError: with no callback, the current activity
            // gets sendTipsStartMessage.
            loginCallback.onLoginSuccess();
        } else {
            Base92Activity activity = getCurrentActivity();
            if (activity != null) {
                activity.sendTipsStartMessage();
            }
        }
    }

    /**
     * 发起登录请求后回调
     */
    public static void postLoginResult(boolean isNewUser, boolean needGuide, String openId, String nickname, String headImageUrl) {
        // The only effect is posting EventGuideFinish, for a returning user when needGuide is
        // true. The three string arguments are never read.
        Base92Activity context = getCurrentActivity();
        if (context == null) {
            return;
        }
        if(!isNewUser) {
            if(needGuide) {
                EventBus.getDefault().post(new EventGuideFinish());
            }
        }
    }

    public static void launchOneKeyLogin(@Nullable Context context, Runnable runnable) {
        if(runnable!=null){
            // A null runnable leaves any earlier pending action in place instead of clearing it.
            ScreenMetrics.pendingAction = runnable;
        }
        OneKeyLoginActivity.launchDefault(context);
    }

    public static void launchOneKeyLoginWithType(@Nullable Context context,
                                                                         Runnable runnable,
                                                                         LoginBusinessType type
    ) {
        if(runnable!=null){
            ScreenMetrics.pendingAction = runnable;
        }
        // Unlike launchDefault, this passes the business type on to the login screen.
        OneKeyLoginActivity.launchWithCallback(context,type);
    }

    /**
     * Sets how strict isLoginRequired is for an action.
     */
    public  enum  LoginBusinessType{
        BusinessType_Normal,
        BusinessType_Comment,
        BusinessType_PrivateMsg;
    }

    /**
     * Receives the login phases from the dispatch methods; onLoginError is given the message text.
     */
    public interface LoginCallback {
        void onLoginBegin();

        void onLoginError(String errorMsg);

        void onLoginSuccess();
    }
}
