/*
 * Starts the debug activity, clicks its privacy button and checks that the started intent resolves
 * to PrivacyStatementActivity.
 */
package com.gartelin.pictorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.gartelin.pictorial.setting.PrivacyStatementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The debug screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void thePrivacyButtonOpensThePrivacyStatement() throws Exception {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();

        activity.findViewById(R.id.launch_privacy).performClick();
        // The start may be posted rather than immediate, so the loop polls up to 100 times (about
        // a second), idling the main looper between tries.
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        // Resolving through the package manager works for an implicit intent as well as an
        // explicit one.
        ResolveInfo screen = activity.getPackageManager().resolveActivity(started, 0);
        assertEquals(PrivacyStatementActivity.class.getName(), screen.activityInfo.name);
    }
}
