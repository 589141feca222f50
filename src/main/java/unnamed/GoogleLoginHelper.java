/*
 * Starts Google sign-in through an activity result and turns its outcome into LoginHelper
 * callbacks. login records the callback and platform before anything else, so even the
 * null-activity failure reaches the caller. The sign-in screen asks only for the default sign-in
 * plus profile. onLoginResult reads the account from the returned intent and reports success with
 * a user-info map. onActivityResult reports any result code other than RESULT_OK for the same
 * request as a cancel.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.gartelin.pictorial.ninetwo.http.models.LoginModel;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;

/**
 * Google sign-in: opens Google's sign-in screen for a result (request {@link #REQUEST_CODE}, with
 * the account case in "AccountActionCase"), and reads the signed-in account from the result.
 */
public class GoogleLoginHelper extends LoginHelper {
    /** The request the login page hands back to the third-party login (LoginHelper.REQUEST_CODE). */
    public static final int REQUEST_CODE = 101;

    @Override
    public void login(Activity activity, LoginModel.ThirdAccountCase thirdAccountCase, LoginCallback loginCallback) {
        setLoginCallback(loginCallback);
        setLoginPlatform(LoginPlatform.GOOGLE);
        if (activity == null) {
            notifyLoginFailed(LoginPlatform.GOOGLE, INSERT_LOGIN_FAIL, new Throwable("activity is null"));
            return;
        }
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestProfile()
                .build();
        Intent intent = GoogleSignIn.getClient(activity, options).getSignInIntent();
        // The account case travels as its String.valueOf form, which is "null" when
        // thirdAccountCase is null.
        intent.putExtra("AccountActionCase", String.valueOf(thirdAccountCase));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onLoginResult(Activity activity, int requestCode, int resultCode, LoginModel.ThirdAccountCase thirdAccountCase, Intent intent) {
        // Results for any other request code are ignored.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
        // A failed task is reported as an error carrying the task's exception.
        if (!task.isSuccessful()) {
            notifyLoginFailed(LoginPlatform.GOOGLE, INSERT_LOGIN_ERROR, task.getException());
            return;
        }
        GoogleSignInAccount account = task.getResult();
        Uri photo = account.getPhotoUrl();
        // A missing photo becomes an empty headerUrl and gender is always empty; token holds the
        // ID token, which can be null because the options never call requestIdToken.
        HashMap<String, String> userInfo = new HashMap<>();
        userInfo.put("userId", account.getId());
        userInfo.put("userName", account.getDisplayName());
        userInfo.put("token", account.getIdToken());
        userInfo.put("headerUrl", photo == null ? "" : photo.toString());
        userInfo.put("gender", "");
        notifyLoginSuccess(LoginPlatform.GOOGLE, INSERT_LOGIN_FINISH, userInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A sign-in left without an account is a cancel; accounts arrive through onLoginResult.
        if (requestCode == REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            notifyLoginFailed(LoginPlatform.GOOGLE, INSERT_LOGIN_CANCEL, new Throwable("cancel"));
        }
    }
}
