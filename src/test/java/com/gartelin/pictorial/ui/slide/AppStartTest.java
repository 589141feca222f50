/*
 * Tests the app's start from the manifest's launcher intent against the stub server. setUp points
 * ServerHostInterceptor's property at the stub server and resets the static policy flag. tearDown
 * clears that property and puts the static strategy back to SHOW_ORIGIN, since static fields
 * outlive a test in this JVM. One test sets the strategy and launches the main screen: in card
 * mode it expects the screen to hand off to PictorialPlanBActivity, and in feed mode it expects
 * PlanCFragment in place. The other test checks that no request is allowed before the guide's
 * policy is agreed, and that the home tabs load after it.
 */
package com.gartelin.pictorial.ui.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.gartelin.pictorial.ninetwo.haokanugc.guide.GuideOpen92Activity;
import com.hk.stubserver.StubServer;
import com.hk.start.StartScreen;
import com.hk.ugc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppState;
import unnamed.HomeFragment;
import com.gartelin.pictorial.strategyb.ui.PictorialPlanBActivity;
import unnamed.PlanCFragment;
import unnamed.StrategyController;
import unnamed.ShowMode;
import unnamed.RetrofitHelper;
import unnamed.ServerHostInterceptor;

/** The start, as Android does it: the manifest's Application, then the launcher activity (the guide on the first start). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        // The address StubServer.start returns is stored under the property name that
        // ServerHostInterceptor declares.
        System.setProperty(ServerHostInterceptor.PROPERTY, StubServer.start());
        // A fresh process: earlier tests in this JVM may have agreed already.
        AppState.policyAccepted = false;
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerHostInterceptor.PROPERTY);
        // Without this reset, the mode a test set would carry into the next test, because the
        // field is static.
        StrategyController.pictorialStrategy = ShowMode.SHOW_ORIGIN;
    }

    private static Intent launcher() {
        // Each call builds a new Intent, so one launch cannot pass changes to its intent on to the
        // next.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void cardModeHandsOffToTheCardScreenAndFeedModeShowsPlanC() throws Exception {
        // The first start went through the guide.
        StartScreen.openMainScreen();
        // The plan the strategy chose (StrategyController keeps it in memory).
        StrategyController.pictorialStrategy = ShowMode.SHOW_CARD;
        // The launcher intent names PictorialSlideActivity; launch builds it without following, so
        // the hand-off is read from the queue of started activities.
        PictorialSlideActivity card = (PictorialSlideActivity) StartScreen.launch(RuntimeEnvironment.getApplication(), launcher());
        assertEquals(PictorialPlanBActivity.class.getName(),
                shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        assertTrue(card.isFinishing());

        StrategyController.pictorialStrategy = ShowMode.SHOW_INFORMATION_FEED;
        PictorialSlideActivity feed = (PictorialSlideActivity) StartScreen.launch(RuntimeEnvironment.getApplication(), launcher());
        // In feed mode the same activity stays on screen and holds PlanCFragment in
        // fragment_container instead of starting another screen.
        assertTrue(feed.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PlanCFragment);
    }

    @Test
    public void aNewUserAgreesOnTheGuideAndReachesTheMainScreenWithTheServersContent() throws Exception {
        // A new user: the icon opens the guide with the policy; nothing talks to the servers yet.
        Activity guide = StartScreen.follow(StartScreen.launch(RuntimeEnvironment.getApplication(), launcher()), 100);
        // follow runs the chain of started activities for 100 ms each, ending on the guide with
        // its policy dialog showing.
        assertTrue(((GuideOpen92Activity) guide).policyDialog.isShowing());
        assertFalse(RetrofitHelper.initialized);

        PictorialSlideActivity activity = (PictorialSlideActivity) StartScreen.openMainScreen();
        assertTrue(RetrofitHelper.initialized);
        // Scans every attached fragment; if there are several HomeFragments, the last one found is
        // checked.
        HomeFragment home = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        assertTrue("home tabs from the server", home != null && home.tabLayout.getTabCount() > 0);
    }
}
