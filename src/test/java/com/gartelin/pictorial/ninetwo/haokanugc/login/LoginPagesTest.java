/*
 * Exercises the login page's sign-in paths against a server from StubServer: a Facebook sign-in
 * and a second sign-in to the same user, the policy box that gates third-party sign-in, binding a
 * Google account from account management, and phone sign-in with a texted code. setUp captures
 * System.out so smsCode can read the codes the server prints, and tearDown restores it. settle
 * moves the main looper along for a span of real time, so replies from background threads get
 * delivered. Each test relies on setUp having set the server address before initializeApp.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AccountMActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ServerHostInterceptor;
import unnamed.UserInfo;

/** Signing in from the login page, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginPagesTest {
    /**
     * Kept so it can be put back after each test, because setUp replaces System.out for the whole
     * JVM.
     */
    private final PrintStream console = System.out;
    /**
     * Collects everything printed during the test, including the SMS codes.
     */
    private final ByteArrayOutputStream serverOutput = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        System.setProperty(ServerHostInterceptor.PROPERTY, StubServer.start());
        PictorialApp.instance.initializeApp();
        // The stand-in server "sends" its SMS codes by printing them.
        System.setOut(new PrintStream(serverOutput, true));
    }

    @After
    public void tearDown() {
        System.setOut(console);
        System.clearProperty(ServerHostInterceptor.PROPERTY);
    }

    /**
     * Always runs for the full span, unlike a condition wait; settle(2000) makes about 200 rounds
     * of idle plus a 10 ms sleep.
     */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void facebookSignInFromTheLoginPageMakesItsUserCurrent() throws Exception {
        OneKeyLoginActivity page = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        page.checkContainer.performClick();
        page.thirdLoginView.facebookButton.performClick();
        settle(2000);
        assertTrue(page.isFinishing());
        UserInfo user = UserInfo.getInstance();
        assertFalse(user.isGuest);
        assertEquals(LoginManager.TEST_USER_NAME, user.nickname);
        String uid = user.uid;

        // The same Facebook account signs in to the same user again.
        user.uid = "";
        page = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        page.checkContainer.performClick();
        page.thirdLoginView.facebookButton.performClick();
        settle(2000);
        assertEquals(uid, UserInfo.getInstance().uid);
    }

    @Test
    public void thirdPartySignInWaitsForThePolicy() throws Exception {
        // Blank uid, so any sign-in would show up as a non-empty one.
        UserInfo.getInstance().uid = "";
        OneKeyLoginActivity page = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        page.thirdLoginView.facebookButton.performClick();
        settle(500);
        // The policy box was never ticked, so the page stays open and no user is set.
        assertFalse(page.isFinishing());
        assertEquals("", UserInfo.getInstance().uid);
    }

    @Test
    public void googleAccountIsBoundFromAccountManagement() throws Exception {
        OneKeyLoginActivity page = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        page.checkContainer.performClick();
        page.thirdLoginView.facebookButton.performClick();
        // Signs in with Facebook first, so the account page has a bound account to show.
        settle(1000);

        AccountMActivity accounts = Robolectric.buildActivity(AccountMActivity.class).setup().get();
        settle(500);
        assertEquals(LoginManager.TEST_USER_NAME, accounts.bindView.facebookBindState.getText().toString());
        assertNotEquals(GoogleSignIn.TEST_USER_NAME, accounts.bindView.googleBindState.getText().toString());

        accounts.bindView.googleBindLy.performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(accounts).getNextStartedActivityForResult();
        // Robolectric does not run the sign-in screen; the test feeds RESULT_OK back with the
        // request intent as the data, as if an account had been picked.
        shadowOf(accounts).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
        settle(1000);
        assertEquals(GoogleSignIn.TEST_USER_NAME, accounts.bindView.googleBindState.getText().toString());
    }

    /** The code the stand-in server printed for the number, or null. */
    private String smsCode(String number) {
        // The plus sign is optional in the printed number, and the loop keeps the last match, so a
        // resent code replaces the earlier one; for example, dial code "+1" gives the number
        // 15550100.
        Matcher m = Pattern.compile("SMS code for \\+?" + number + " is (\\d+)").matcher(serverOutput.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    private static EditText codeInput(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // Only direct children are searched; returns null when the group holds no EditText.
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }

    @Test
    public void phoneSignInWithTheTextedCode() throws Exception {
        OneKeyLoginActivity page = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        settle(500);
        page.phoneEdit.setText("5550100");
        page.checkContainer.performClick();
        // Asking for a code needs the number and the ticked box; the page then starts the verify
        // screen instead of signing in.
        page.getCodeView.performClick();
        settle(1000);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginPhoneVerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        // The dial code comes from the verify screen's extras without its plus sign; joined to the
        // local number, it matches the way the server prints it.
        String code = smsCode(next.getStringExtra(LoginPhoneVerifyCodeActivity.KEY_PHONE_CODE).replace("+", "") + "5550100");
        assertNotNull(code);

        LoginPhoneVerifyCodeActivity verify = Robolectric.buildActivity(LoginPhoneVerifyCodeActivity.class, next).setup().get();
        EditText input = codeInput(verify.binding.verifyCodeView);
        // A wrong code is refused and cleared.
        input.setText(code.equals("000000") ? "111111" : "000000");
        settle(1000);
        assertFalse(verify.isFinishing());
        assertEquals("", verify.binding.verifyCodeView.getCode());

        // Typing the full code submits it; no button is pressed.
        input.setText(code);
        settle(1000);
        assertTrue(verify.isFinishing());
        assertFalse(UserInfo.getInstance().isGuest);
        assertNotEquals("", UserInfo.getInstance().token);
    }
}
