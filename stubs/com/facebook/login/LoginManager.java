// Stand-in for the Facebook SDK's LoginManager: signs in a local test user (no Facebook app or network); the result reaches the callback through the CallbackManager as an activity result would.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String TEST_USER_ID = "1000000000001";
    public static final String TEST_USER_NAME = "Local Test User";
    static final String EXTRA_TOKEN = "com.facebook.login.token";
    static final long TOKEN_LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

    private static LoginManager instance;
    private CallbackManager callbackManager;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = manager;
        manager.registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_TOKEN) != null) {
                AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), TEST_USER_ID,
                        System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("Unexpected login result " + resultCode));
            }
            return true;
        });
    }

    public void setLoginBehavior(LoginBehavior behavior) {
        this.loginBehavior = behavior;
    }

    /**
     * No sign-in screen starts here: if a CallbackManager was registered, a successful result with
     * a random token is posted straight to it on the main thread, so the host's onActivityResult
     * plays no part, and the permissions are ignored; without a registered manager nothing
     * happens.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        CallbackManager manager = callbackManager;
        if (manager == null) {
            return;
        }
        Intent data = new Intent().putExtra(EXTRA_TOKEN, UUID.randomUUID().toString());
        new Handler(Looper.getMainLooper()).post(() -> manager.onActivityResult(LOGIN_REQUEST_CODE, Activity.RESULT_OK, data));
    }
}
