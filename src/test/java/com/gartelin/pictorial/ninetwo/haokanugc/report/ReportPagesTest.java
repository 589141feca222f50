/*
 * Drives two report flows through real activities under Robolectric, against a stub server that
 * setUp starts and publishes through a system property before the app initializes and signs in as
 * a guest. Each test taps through the screens, builds each next activity from the intent the
 * previous screen started, and calls settle so that main-looper work runs while server answers
 * arrive. The story test checks that the reported story is removed from the story list. The
 * profile test follows the thanks dialog through to blocking the user, then reads the block list
 * back from the server.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.report;

import static com.hk.start.StartScreen.tap;
import static com.hk.start.StartScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.blacklist.BlackListActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BlackListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.story.StoryView;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.hk.start.StartScreen;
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
import unnamed.ShareDialogFragment;

/** Reporting a story from the story tab, a user from their profile, and what the report page offers after it. */
@RunWith(RobolectricTestRunner.class)
public class ReportPagesTest {
    /** The second user of the stand-in server's seed ("Birch"). */
    private static final String SEED_USER = "1011";

    /**
     * The server address is published before initializeApp, and the guest login comes after it, so
     * each test starts signed in against its own fresh stub server.
     */
    @Before
    public void setUp() throws Exception {
        System.setProperty(ServerHostInterceptor.PROPERTY, StubServer.start());
        PictorialApp.instance.initializeApp();
        GuestLoginHelper.login(RuntimeEnvironment.getApplication());
    }

    /**
     * Clearing the property keeps this test's server address from reaching later tests in the same
     * JVM.
     */
    @After
    public void tearDown() {
        System.clearProperty(ServerHostInterceptor.PROPERTY);
    }

    /**
     * Runs queued main-looper tasks every 10 ms until the wall-clock time is up, so answers
     * arriving on other threads get their callbacks delivered; settle(300) makes roughly 30
     * rounds.
     */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void storyReportedFromTheStoryTabLeavesIt() throws Exception {
        PictorialSlideActivity main = (PictorialSlideActivity) StartScreen.openMainScreen();
        tap(main.findViewById(R.id.tabfind));
        StoryView stories = main.homeFragment.findFragment.storyView;
        // Waits at most 100 rounds of 50 ms, about 5 seconds, for the first row to be bound,
        // because the tap below looks up position 0 and uses it directly.
        for (int i = 0; i < 100 && stories.binding.recyclerView.findViewHolderForAdapterPosition(0) == null; i++) {
            settle(50);
        }
        // The id and the size are captured before reporting, since the final assertions compare
        // the changed list against them.
        String reported = stories.mData.get(0).groupId;
        int count = stories.mData.size();

        // The story's more button, then "Report", then submit.
        tap(stories.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share_wallpaper));
        settle(300);
        ShareDialogFragment more = (ShareDialogFragment) main.getSupportFragmentManager().findFragmentByTag("feed");
        // Clearing leftover started intents makes getNextStartedActivity below return the one
        // fired by the Report tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(more.getBinding().tvReport);
        // The report page is built from that intent, so it gets whatever extras the story's dialog
        // put into it.
        JubaoActivity report = Robolectric.buildActivity(JubaoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        tap(report.findViewById(R.id.submit));
        settle(1000);
        // settle(1000) gives the submit request time to be answered, and the page is expected to
        // have finished by then.
        assertTrue(report.isFinishing());

        // Exactly one story must be gone: the count drops by one and no remaining entry has the
        // reported id.
        assertEquals(count - 1, stories.mData.size());
        for (DetailPageBean story : stories.mData) {
            assertNotEquals(reported, story.groupId);
        }
    }

    @Test
    public void reportedUserCanBeBlockedFromTheFollowUp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class);
        intent.putExtra(PersonalCenterActivity.KEY_UID, SEED_USER);
        PersonalCenterActivity profile = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        // The more button is only pressed once the author info has loaded.
        waitFor(() -> profile.accountFragment.authorInfo != null);
        profile.accountFragment.moreButton.performClick();
        // The report entry is found in the latest dialog by its resource text.
        tap(ShadowDialog.getLatestDialog(), ResourceUtils.getString("jubao", R.string.jubao));

        JubaoActivity report = Robolectric.buildActivity(JubaoActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        // The report page must carry the profile's user id, which it takes from the intent the
        // profile started.
        assertEquals(SEED_USER, report.userId);
        report.findViewById(R.id.submit).performClick();
        settle(1000);
        assertTrue(report.isFinishing());

        // Thanks for the report; going on offers blocking the user.
        Dialog thanks = ShadowDialog.getLatestDialog();
        // Each getLatestDialog call returns the newest dialog, so the checks follow the chain from
        // thanks, to more actions, to the confirm dialog.
        assertTrue(thanks instanceof ReportCompleteDialog);
        thanks.findViewById(R.id.btn_continue).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more instanceof MoreActionDialog);
        assertEquals(View.VISIBLE, more.findViewById(R.id.tv_block).getVisibility());
        more.findViewById(R.id.tv_block).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        settle(1000);

        // A fresh block-list page loads its list after it opens, so finding the user there shows
        // the block was stored, not only shown on the previous screen.
        BlackListActivity blackList = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        settle(1000);
        boolean listed = false;
        // The numeric user id is turned into a string to compare with SEED_USER, and any match
        // sets listed.
        for (BlackListBean bean : blackList.blackList) {
            listed |= SEED_USER.equals(String.valueOf(bean.getUserId()));
        }
        assertTrue(listed);
    }
}
