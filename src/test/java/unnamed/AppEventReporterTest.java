package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.View;

import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hk.ugc.R;

import com.hk.start.StartScreen;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * Event reporting: the main screen's start sends App_Start and its page view to analytics, a tab
 * tap its page click; a picture shown on the lock screen is reported and counted as seen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppEventReporterTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A new process: the reporter has no session yet.
        AppEventReporter.getInstance().reset();
    }

    @Test
    public void launcherStartSendsAppStartFromTheIconAndThePageView() throws Exception {
        StartScreen.openMainScreen();
        // The next start from the icon, in a new process (the first start's events before the
        // policy was agreed are dropped).
        AppEventReporter.getInstance().reset();
        int before = FirebaseAnalytics.getInstance(app).getEvents().size();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        PictorialSlideActivity main = Robolectric.buildActivity(PictorialSlideActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(app).getEvents();
        events = events.subList(before, events.size());
        Bundle start = find(events, "App_Start");
        assertNotNull(events.toString(), start);
        assertEquals("Icon", start.getString("source_name"));
        assertEquals(1L, start.getLong("is_first_time"));
        Bundle view = find(events, "App_PageView");
        assertNotNull(events.toString(), view);
        assertEquals("Icon", view.getString("source_name"));

        // A tab tap is reported with the tab it tapped.
        View storyTab = main.findViewById(R.id.tabfind);
        assertTrue(storyTab.isShown() && storyTab.getWidth() > 0 && storyTab.getHeight() > 0);
        int beforeTap = FirebaseAnalytics.getInstance(app).getEvents().size();
        storyTab.performClick();
        events = FirebaseAnalytics.getInstance(app).getEvents();
        Bundle click = find(events.subList(beforeTap, events.size()), "App_PageClick");
        assertNotNull(events.toString(), click);
        assertEquals("Story", click.getString("element_name"));
    }

    @Test
    public void lockScreenShowIsReportedAndCountedAsExposure() {
        // What a started process holds: requests allowed, the plan the host pins.
        RetrofitHelper.initialized = true;
        StrategyController.pictorialStrategy = new PictorialAppHost().getUploader();
        int before = FirebaseAnalytics.getInstance(app).getEvents().size();
        ContentValues values = new ContentValues();
        values.put("category", "10000");
        values.put("imageId", "31");
        values.put("eventname", "show");
        app.getContentResolver().insert(Uri.parse("content://com.hk.ugc.data.provider/keyguard_buried_point"), values);

        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(app).getEvents();
        Bundle show = find(events.subList(before, events.size()), "App_ImageShow");
        assertNotNull(events.toString(), show);
        assertEquals("31", show.getString("image_id"));
        // The origin plan's exposure list keeps the picture.
        assertTrue(ExposureImgManager.getInstance().getExposedIds().contains(31));
    }

    private static Bundle find(List<Pair<String, Bundle>> events, String name) {
        for (Pair<String, Bundle> e : events) {
            if (e.first.equals(name)) {
                return e.second;
            }
        }
        return null;
    }
}
