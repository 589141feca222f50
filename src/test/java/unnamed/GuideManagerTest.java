package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.hk.ugc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's guides: the update question first, then the bubble over the upload button. */
@RunWith(RobolectricTestRunner.class)
public class GuideManagerTest {

    @Test
    public void answeringTheUpdateQuestionShowsTheHomeBubble() {
        Application app = RuntimeEnvironment.getApplication();
        GuideManager.getInstance().release();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        PictorialSlideActivity slide = Robolectric.buildActivity(PictorialSlideActivity.class, launcher).setup().get();
        ShadowLooper.idleMainLooper();
        GuideManager guide = GuideManager.getInstance();

        guide.showGuide(slide, "home");
        assertTrue(guide.mobileUpdateDialog.isShowing());

        guide.mobileUpdateDialog.findViewById(R.id.dialog_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(guide.mobileUpdateDialog.isShowing());
        assertTrue(guide.homePopup.isShowing());
        assertEquals(1, PrefsUtils.getIntValue(slide, "flag_into_story_times", 0));
    }
}
