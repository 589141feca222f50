/*
 * Drives ThirdPartyLoginHelper the way the login page does and records what its listener hears.
 * Each test hands the shared Result to login, then waitForResult idles the main looper until a
 * result or an error arrives. The Facebook sign-in completes on its own. The Google sign-in first
 * starts an activity for result; the test then feeds its intent back through
 * onThirdActivityResult, or reports a cancel through onActivityResult.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.login.LoginManager;
import com.gartelin.pictorial.ninetwo.http.models.LoginModel;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Third-party sign-in through the platform stand-ins, as the login page drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThirdPartyLoginTest {
    private Activity activity;
    /**
     * JUnit builds a new test instance for each test method, so each test gets a fresh Result and
     * nothing carries over.
     */
    private final Result result = new Result();

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // A fully set-up bare Activity; the Google path needs it to start an activity for result.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** What the login page hears of a sign-in. */
    static class Result implements ThirdPartyLoginHelper.LoginListener {
        LoginPlatform platform;
        int state;
        String token;
        String accessId;
        String error;

        /**
         * Left empty: the tests judge only the final result or error.
         */
        @Override
        public void onAuthorized(LoginPlatform platform) {
        }

        @Override
        public void onLoginResult(LoginPlatform platform, LoginModel.ThirdAccountCase thirdAccountCase, int stateCode,
                                  String nickName, String token, String thirdHeaderUrl, int sex, String thirdAccessId) {
            this.platform = platform;
            this.state = stateCode;
            this.token = token;
            this.accessId = thirdAccessId;
        }

        @Override
        public void onError2(LoginPlatform platform, int requestCode, Throwable error) {
            this.error = error.getMessage();
        }

        @Override
        public void onCancel(LoginPlatform platform, int requestCode) {
        }

        /**
         * onCancel records nothing, so only a result (platform set) or an error ends
         * waitForResult.
         */
        boolean ended() {
            return platform != null || error != null;
        }
    }

    /**
     * Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds, before
     * failing with "no login result".
     */
    private void waitForResult() throws InterruptedException {
        for (int i = 0; i < 500 && !result.ended(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no login result", result.ended());
    }

    @Test
    public void facebookSignInReportsTheTestUser() throws Exception {
        new ThirdPartyLoginHelper().login(activity, LoginPlatform.FACEBOOK, LoginModel.ThirdAccountCase.LOGIN, result);
        waitForResult();
        assertEquals(LoginPlatform.FACEBOOK, result.platform);
        // The user id travels in the token slot, the Facebook token in the access slot; the test
        // user has no portrait to upload, so the portrait step reports failure (state 2).
        assertEquals(LoginManager.TEST_USER_ID, result.token);
        assertFalse(result.accessId.isEmpty());
        assertEquals(2, result.state);
    }

    @Test
    public void googleSignInStartsForResultAndReadsTheAccount() throws Exception {
        ThirdPartyLoginHelper helper = new ThirdPartyLoginHelper();
        helper.login(activity, LoginPlatform.GOOGLE, LoginModel.ThirdAccountCase.BIND, result);
        // The Google path does not finish by itself: it leaves this pending start for result,
        // which carries the case name in the AccountActionCase extra.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(GoogleLoginHelper.REQUEST_CODE, started.requestCode);
        assertEquals("BIND", started.intent.getStringExtra("AccountActionCase"));

        // Passing the same intent back with RESULT_OK completes the sign-in, as the page does when
        // the activity returns.
        helper.onThirdActivityResult(activity, started.requestCode, Activity.RESULT_OK, LoginModel.ThirdAccountCase.BIND, started.intent);
        waitForResult();
        assertEquals(LoginPlatform.GOOGLE, result.platform);
        assertEquals(GoogleSignIn.TEST_USER_ID, result.token);
    }

    @Test
    public void googleSignInLeftWithoutAccountIsAnError() throws Exception {
        ThirdPartyLoginHelper helper = new ThirdPartyLoginHelper();
        helper.login(activity, LoginPlatform.GOOGLE, LoginModel.ThirdAccountCase.LOGIN, result);
        // A canceled result with an empty intent carries no account.
        helper.onActivityResult(GoogleLoginHelper.REQUEST_CODE, Activity.RESULT_CANCELED, new Intent());
        waitForResult();
        // A cancel reaches the page as an error ("cancel"), never as a result.
        assertEquals("cancel", result.error);
    }
}
