/*
 * Two Robolectric tests of deep links, each run after StartScreen.openMainScreen has agreed to the
 * policy and skipped the guide. The first sends a hkmagazine user link to the activity the
 * manifest declares for it. That activity must start PictorialSlideActivity flagged as coming from
 * a scheme and then finish; that slide screen, built from the handed-on intent, then opens the
 * personal page with the link's uid. The second posts an in-app scheme event on the default
 * EventBus while the main screen is up and expects the tag page with the link's tag id.
 */
package com.gartelin.pictorial.ui.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.gartelin.pictorial.ninetwo.events.EventSchemePageInsideApp;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.tag.TagActivity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import com.hk.start.StartScreen;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Deep links: the scheme entry hands the link to the main screen, which opens the named page. */
@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {

    @Test
    public void userLinkOpensThatUsersPageThroughTheMainScreen() throws Exception {
        // A user who went through the first start's guide before.
        StartScreen.openMainScreen();
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hkmagazine://user?uid=u42"));
        // The class comes from the manifest's intent filters; if no activity matches,
        // resolveActivity returns null and this line throws.
        link.setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
        // Advances the main looper's clock by 600 ms so that work SchemeActivity posted with a
        // delay runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        Intent toSlide = shadowOf(scheme).getNextStartedActivity();
        assertEquals(PictorialSlideActivity.class.getName(), toSlide.getComponent().getClassName());
        assertTrue(toSlide.getBooleanExtra(PictorialSlideActivity.KEY_FROM_SCHEME, false));
        assertTrue(scheme.isFinishing());

        PictorialSlideActivity slide = Robolectric.buildActivity(PictorialSlideActivity.class, toSlide).setup().get();
        // Runs work already posted, without moving the clock, so the slide screen acts on its
        // scheme intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(slide).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("u42", opened.getStringExtra(PersonalCenterActivity.KEY_UID));
    }

    @Test
    public void linkInsideTheAppOpensTheTagPage() throws Exception {
        PictorialSlideActivity slide = (PictorialSlideActivity) StartScreen.openMainScreen();
        // Drops intents started while reaching the main screen, so the next one read is the one
        // the event causes.
        shadowOf(slide).clearNextStartedActivities();

        EventBus.getDefault().post(new EventSchemePageInsideApp("hkmagazine://tag?tagid=7"));
        // Runs whatever the post queued on the main looper, in case the subscriber is delivered
        // there.
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(slide).getNextStartedActivity();
        assertEquals(TagActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7", opened.getStringExtra(TagActivity.EXTRA_TAG_ID));
    }
}
