package com.gartelin.pictorial.ninetwo.haokanugc.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.blacklist.BlackListActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BlackListBean;
import com.hk.stubserver.StubServer;
import com.hk.ugc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.GuestLoginHelper;
import unnamed.MoreActionDialog;
import unnamed.ReportCompleteDialog;
import unnamed.ResourceUtils;
import unnamed.ServerHostInterceptor;

/** Reporting a user from their profile, and what the report page offers after it. */
@RunWith(RobolectricTestRunner.class)
public class ReportPagesTest {
    /** The second user of the stand-in server's seed ("Birch"). */
    private static final String SEED_USER = "1011";

    @Before
    public void setUp() throws Exception {
        System.setProperty(ServerHostInterceptor.PROPERTY, StubServer.start());
        PictorialApp.instance.initializeApp();
        GuestLoginHelper.login(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerHostInterceptor.PROPERTY);
    }

    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Taps the view of the dialog that shows the text. */
    static void tap(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text, view);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void reportedUserCanBeBlockedFromTheFollowUp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class);
        intent.putExtra(PersonalCenterActivity.KEY_UID, SEED_USER);
        PersonalCenterActivity profile = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        settle(1500);
        profile.accountFragment.moreButton.performClick();
        tap(ShadowDialog.getLatestDialog(), ResourceUtils.getString("jubao", R.string.jubao));

        JubaoActivity report = Robolectric.buildActivity(JubaoActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        assertEquals(SEED_USER, report.userId);
        report.findViewById(R.id.submit).performClick();
        settle(1000);
        assertTrue(report.isFinishing());

        // Thanks for the report; going on offers blocking the user.
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks instanceof ReportCompleteDialog);
        thanks.findViewById(R.id.btn_continue).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more instanceof MoreActionDialog);
        assertEquals(View.VISIBLE, more.findViewById(R.id.tv_block).getVisibility());
        more.findViewById(R.id.tv_block).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        settle(1000);

        BlackListActivity blackList = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        settle(1000);
        boolean listed = false;
        for (BlackListBean bean : blackList.blackList) {
            listed |= SEED_USER.equals(String.valueOf(bean.getUserId()));
        }
        assertTrue(listed);
    }
}
