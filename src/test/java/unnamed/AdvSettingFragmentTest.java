/*
 * Hosts AdvSettingFragment in a bare AppCompatActivity under a plain Application and checks it
 * against PrefsUtils. The switches must show the stored values, a click on each must store the
 * flipped value, and a fresh instance must read those values back.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The advanced settings page: its switches show and keep the stored settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdvSettingFragmentTest {

    @Test
    public void togglingTheSwitchesPersistsThem() {
        Context context = RuntimeEnvironment.getApplication();
        AppContextHolder.init(context);
        PrefsUtils.setAutoUpdate(context, false);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup runs onCreate, because AppCompat widgets inflate only
        // under an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        AdvSettingFragment fragment = AdvSettingFragment.newInstance("AdvSettingFragment");
        // commitNow attaches the fragment at once, so its switch fields are ready for the asserts
        // that follow.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Off because auto update was stored as false above; show-more is checked while this test
        // has stored nothing for it.
        assertFalse(fragment.mobileUpdateSwitch.isChecked());
        assertTrue(fragment.showMoreSwitch.isChecked());

        fragment.mobileUpdateSwitch.performClick();
        fragment.showMoreSwitch.performClick();
        assertTrue(PrefsUtils.isAutoUpdateEnabled(context, false));
        assertFalse(PrefsUtils.isShowMoreEnabled(context, true));

        // A page opened again shows what was kept.
        AdvSettingFragment again = AdvSettingFragment.newInstance("AdvSettingFragment");
        // replace drops the first instance, so the new one can only get its switch states from
        // what was stored.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, again).commitNow();
        assertTrue(again.mobileUpdateSwitch.isChecked());
        assertFalse(again.showMoreSwitch.isChecked());
    }
}
