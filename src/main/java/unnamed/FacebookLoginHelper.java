/*
 * Signs a user in with Facebook and hands the result to LoginHelper through notifyLoginSuccess or
 * notifyLoginFailed. startLogin reuses a current, unexpired access token if one exists. Otherwise
 * it registers a callback and runs the SDK login asking for public_profile. Both paths end in
 * fetchUserProfile, which fetches the profile asynchronously and reports a map of user fields. For
 * the SDK login to finish, the host activity must pass its activity results to onActivityResult,
 * which hands them to the callback manager created in startLogin.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gartelin.pictorial.ninetwo.http.models.LoginModel;
import com.hk.ugc.R;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class FacebookLoginHelper extends LoginHelper {
    /**
     * Stays null until the first startLogin and is replaced on each later call, which is why
     * onActivityResult checks it.
     */
    public CallbackManager callbackManager;
    public String platformName = "ThirdLoginHelper_PlatformInfoApi_Facebook";

    @Override
    public void login(Activity activity, LoginModel.ThirdAccountCase thirdAccountCase, LoginCallback loginCallback) {
        startLogin(activity, thirdAccountCase, loginCallback);
    }

    /**
     * Does nothing; Facebook results reach this helper through onActivityResult and the callback
     * manager.
     */
    @Override
    public void onLoginResult(Activity activity, int requestCode, int resultCode, LoginModel.ThirdAccountCase thirdAccountCase, Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this call from the host activity, the FacebookCallback registered in startLogin
        // would never run.
        if (callbackManager != null) callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public final void startLogin(Activity activity, LoginModel.ThirdAccountCase thirdAccountCase, LoginCallback loginCallback) {
        // The callback and platform are set before the null check so that even the failure for a
        // null activity reaches this caller.
        setLoginCallback(loginCallback);
        LoginPlatform loginPlatform = LoginPlatform.FACEBOOK;
        setLoginPlatform(loginPlatform);

        if(activity == null) {
            notifyLoginFailed(loginPlatform, INSERT_LOGIN_FAIL, new Throwable("activity is null"));
            return;
        }
        // Created fresh for each login, so a result forwarded to onActivityResult always goes to
        // the manager whose callback was just registered.
        callbackManager = CallbackManager.Factory.create();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // An expired token counts as logged out and triggers the full login flow instead of a
        // profile fetch.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();

        if (isLoggedIn) {
            fetchUserProfile(accessToken);
        } else {
            // The callback is registered on the LoginManager singleton before
            // logInWithReadPermissions, so the result has a handler when it arrives.
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            AccessToken accessToken = loginResult.getAccessToken();
                            fetchUserProfile(accessToken);
                        }

                        @Override
                        public void onCancel() {
                            notifyLoginFailed(loginPlatform, INSERT_LOGIN_CANCEL, new Throwable("cancel"));
                        }

                        @Override
                        public void onError(FacebookException error) {
                            notifyLoginFailed(loginPlatform, INSERT_LOGIN_ERROR, new Throwable(error.toString()));
                        }
                    });
            // Tries the installed Facebook app first and falls back to the web login dialog.
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
        }
    }

    /**
     * The raw token string is captured here so the async callback can put it in the success map.
     */
    public final void fetchUserProfile(AccessToken accessToken) {
        String token = accessToken.getToken();
        GraphRequest request = new GraphRequest(
                accessToken,
                "me?fields=name,id,email,locale,first_name,last_name,gender,timezone,picture.type(large){url}",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        // A response with no JSON body, for example a failed request, is reported
                        // as a JSON-error failure using the localized loginFailed text.
                        JSONObject object = response.getJSONObject();
                        if (object != null) {
                            final String userId = object.optString("id");
                            final String userName = object.optString("name");
                            final String gender = object.optString("gender");
                            object.optString("email");
                            // The URL sits under picture.data.url because of the
                            // picture.type(large){url} field requested above.
                            final String headerUrl = object.optJSONObject("picture").optJSONObject("data").optString("url");
                            object.optString("locale");
                            // Success reports five keys: userId, userName, token, headerUrl and
                            // gender; optString yields an empty string for any field that is
                            // missing.
                            HashMap<String,String> hashMap = new HashMap<>();
                            hashMap.put("userId", userId);
                            hashMap.put("userName", userName);
                            hashMap.put("token", token);
                            hashMap.put("headerUrl", headerUrl);
                            hashMap.put("gender", gender);
                            notifyLoginSuccess(LoginPlatform.FACEBOOK, INSERT_LOGIN_FINISH, hashMap);
                        } else {
                            notifyLoginFailed(LoginPlatform.FACEBOOK, INSERT_LOGIN_JSON_ERROR, new Throwable(MultiLangManager.getString("loginFailed", R.string.loginFailed)));
                        }
                    }
                });

        // Runs off the calling thread; the outcome arrives only through the callback above.
        request.executeAsync();
    }
}
