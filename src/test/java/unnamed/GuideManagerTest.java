/*
 * Drives the guide manager through the app's real start screen. The first test opens the main
 * screen, asks for the home guide and answers the update dialog; after that the home bubble shows
 * and the visit counter reads 1. The second test signs in against a stub server and marks the
 * update and lock-screen questions as answered. It also sets the counter to 2, as if the home and
 * person bubbles had shown, then relaunches the app. It expects the story-setting bubble anchored
 * on the view with id img_setwallpager and the counter at 3. tearDown clears the server host
 * property.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.hk.start.StartScreen;
import com.hk.stubserver.StubServer;
import com.hk.ugc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's guides: the update question first, then the bubbles, one per visit. */
@RunWith(RobolectricTestRunner.class)
public class GuideManagerTest {

    @After
    public void tearDown() {
        System.clearProperty(ServerHostInterceptor.PROPERTY);
    }

    @Test
    public void answeringTheUpdateQuestionShowsTheHomeBubble() throws Exception {
        // The manager is a shared instance, so it is released before this test's screen opens.
        GuideManager.getInstance().release();
        PictorialSlideActivity slide = (PictorialSlideActivity) StartScreen.openMainScreen();
        GuideManager guide = GuideManager.getInstance();

        guide.showGuide(slide, "home");
        assertTrue(guide.mobileUpdateDialog.isShowing());

        // The positive answer: once the looper has run, the dialog is gone and the home bubble
        // follows in the same visit.
        guide.mobileUpdateDialog.findViewById(R.id.dialog_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(guide.mobileUpdateDialog.isShowing());
        assertTrue(guide.homePopup.isShowing());
        assertEquals(1, PrefsUtils.getIntValue(slide, "flag_into_story_times", 0));
    }

    @Test
    public void afterTheHomeAndPersonBubblesTheStoryPageShowsTheStorySettingBubble() throws Exception {
        // Sets the interceptor's property to the stub server's address; tearDown clears it again.
        System.setProperty(ServerHostInterceptor.PROPERTY, StubServer.start());
        Application app = RuntimeEnvironment.getApplication();
        GuideManager.getInstance().release();
        StartScreen.openMainScreen();
        StartScreen.signIn("Guide Tester");
        // Earlier visits showed the update question, the lock-screen question, the home and the
        // person bubbles.
        PrefsUtils.setMobileUpdateRecorded(app, true);
        PrefsUtils.putBoolean(app, "flag_remember_lock_magazine", true);
        PrefsUtils.putInt(app, "flag_into_story_times", 2);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Starting from the launcher intent goes through the app's own start path, as a new visit
        // would.
        StartScreen.follow(StartScreen.launch(app, launcher), 3000);
        GuideManager guide = GuideManager.getInstance();
        assertTrue(guide.storyPopup.isShowing());
        assertEquals(R.id.img_setwallpager, guide.storyAnchorView.getId());
        // This visit raised the counter from 2 to 3.
        assertEquals(3, PrefsUtils.getIntValue(app, "flag_into_story_times", 0));
    }
}
