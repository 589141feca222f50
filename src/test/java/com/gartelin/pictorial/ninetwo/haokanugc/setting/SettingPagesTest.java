/*
 * Exercises the settings pages with real activities under Robolectric; setUp starts a stub server
 * and initializes the app for each test. Tests sign in where an account is needed, act through
 * clicks, and call settle so server answers reach the main thread. Several tests then rebuild a
 * page to check that a change was kept. Some of the state is process-wide (the analytics platform,
 * the recommend flag and the pictorial preference), so tearDown resets the analytics values and
 * the pictorial test sets its preference first.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.http.models.ModelLike;
import com.gartelin.pictorial.setting.AboutActivity;
import com.gartelin.pictorial.setting.AdvSettingActivity;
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

import unnamed.AnalyticsHelper;
import unnamed.CommonUtil;
import unnamed.DataCallback;
import unnamed.DeepLinkUtil;
import unnamed.PictorialSettingFragment;
import unnamed.PrefsUtils;
import unnamed.ServerHostInterceptor;
import unnamed.UserInfo;

/** The settings pages of a signed-in user, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {
    /**
     * The application context, set in setUp and passed to the preference, model and intent calls.
     */
    private Context context;

    /**
     * Each test gets a fresh stub server, and its address is published before the app is
     * initialized.
     */
    @Before
    public void setUp() throws Exception {
        System.setProperty(ServerHostInterceptor.PROPERTY, StubServer.start());
        PictorialApp.instance.initializeApp();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerHostInterceptor.PROPERTY);
        // The process-wide settings these tests change go back to what the app starts with.
        AnalyticsHelper.INSTANCE.setPlatform(0);
        AnalyticsHelper.INSTANCE.setRecOnOff(1);
    }

    /**
     * Idles the main looper every 10 ms until the wall-clock time has passed; work queued during
     * the last sleep may still be pending when it returns.
     */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }


    @Test
    public void settingsShowTheUserKeepTheRecommendSwitchAndLogOut() throws Exception {
        StartScreen.signIn("Settings Tester");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Settings Tester", settings.mTvName.getText().toString());
        assertEquals(View.VISIBLE, settings.loginoutButton.getVisibility());

        // The recommendation switch is sent to the server and kept once the server agrees.
        boolean on = settings.mIvPersonalRecommendStates.isSelected();
        // The starting state is read first, so the test works whichever way the switch begins.
        settings.mIvPersonalRecommendStates.performClick();
        settle(800);
        assertEquals(!on, settings.mIvPersonalRecommendStates.isSelected());
        // The stored flag follows the new state: a switch that was on ends at 0, one that was off
        // ends at 1.
        assertEquals(on ? 0 : 1, AnalyticsHelper.INSTANCE.getRecOnOff());

        // Logging out must replace the account, leaving a different uid and a null or empty token.
        String uid = UserInfo.getInstance().uid;
        settings.loginoutButton.performClick();
        settle(1500);
        assertNotEquals(uid, UserInfo.getInstance().uid);
        assertTrue(UserInfo.getInstance().token == null || UserInfo.getInstance().token.isEmpty());
    }

    @Test
    public void likedPictureIsListedAmongMyLikedPosts() throws Exception {
        StartScreen.signIn("Like Tester");
        // The first picture of the stand-in server's seed, by its first user.
        boolean[] liked = new boolean[1];
        // The like goes through the model directly, not the UI; the callback only records success,
        // so any other outcome leaves liked[0] false and fails the next assert.
        new ModelLike().like(context, "1005", "0", "1005", "1004", true, new DataCallback<Object>() {
            @Override
            public void onDataSucess(Object data) {
                liked[0] = true;
            }
        });
        settle(800);
        assertTrue(liked[0]);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The row starts the liked-posts page, which is built from the started intent and given
        // 1500 ms to load.
        settings.findViewById(R.id.myLikedPost).performClick();
        MyLikePostActivity likes = Robolectric.buildActivity(MyLikePostActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        settle(1500);
        boolean listed = false;
        // Any loaded post whose group id is "1005", the picture liked above, sets listed.
        for (DetailPageBean post : likes.postFragment.pageItems) {
            listed |= "1005".equals(post.groupId);
        }
        assertTrue(listed);
        // The page must still be open after loading its list.
        assertFalse(likes.isFinishing());
    }

    @Test
    public void chosenWallpaperTypeIsKeptOnTheServer() throws Exception {
        StartScreen.signIn("Wallpaper Tester");
        // The type is chosen in the app's own dialog on platform 201; elsewhere the system picker opens.
        AnalyticsHelper.INSTANCE.setPlatform(201);
        LockScreenSettingFor92Activity page = Robolectric.buildActivity(LockScreenSettingFor92Activity.class).setup().get();
        settle(800);
        // The tap must show the type dialog at once, with no settling.
        page.typeContainer.performClick();
        assertTrue(page.typeDialog.isShowing());
        // The dialog's content view holds the list as its first child; clicking position 0 picks
        // the first type.
        ListView list = (ListView) ((ViewGroup) page.typeDialog.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        settle(800);
        // The label shown after the choice is kept, to compare with what the rebuilt page shows.
        String home = page.typeText.getText().toString();

        // The device's copy is lost; the page reads the type back from the server.
        CommonUtil.saveUpdateSource(context, 2);
        // The page is rebuilt after the local value has been overwritten, and it must still show
        // type 1 and the label chosen above.
        LockScreenSettingFor92Activity again = Robolectric.buildActivity(LockScreenSettingFor92Activity.class).setup().get();
        settle(800);
        assertEquals(1, again.wallpaperType);
        assertEquals(home, again.typeText.getText().toString());
    }

    /** Taps a row that shows on the page and returns the screen the tap opened. */
    private static String tapRow(Activity page, int id) throws InterruptedException {
        // Lets layout run first; the assert rejects rows that are hidden or have zero size, which
        // performClick alone would still fire.
        settle(100);
        View row = page.findViewById(id);
        assertTrue(row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
        row.performClick();
        // Returns the class of the intent the click started; if the row started nothing,
        // getNextStartedActivity returns null and this line throws.
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theLockScreenHostsSettingActionOpensTheSettingsWhoseRowsOpenTheirPages() throws Exception {
        // What the lock-screen host fires (the app's own settings task too).
        Intent open = new Intent(DeepLinkUtil.ACTION_PICTORIAL_SETTING).setPackage(context.getPackageName())
                .putExtra(PictorialSettingFragment.STATE_PICTORIAL_KEY, true);
        // The host starts this action from outside the app, so the activity it resolves to must be
        // exported.
        assertTrue(context.getPackageManager().resolveActivity(open, 0).activityInfo.exported);
        Activity settings = StartScreen.launch(context, open);
        // Each tapRow uses up the next started intent, so the two rows are checked one after
        // another on the same page.
        assertEquals(AdvSettingActivity.class.getName(), tapRow(settings, R.id.adv_setting_item));
        assertEquals(AboutActivity.class.getName(), tapRow(settings, R.id.about_setting_item));
    }

    @Test
    public void turningThePictorialOffHidesItsOptionsAndIsKept() throws Exception {
        // The preference is set on first, because it lasts between tests and the page's layout
        // depends on it.
        PrefsUtils.setPictorialEnabled(context, true);
        LockScreenSettingActivity page = Robolectric.buildActivity(LockScreenSettingActivity.class).setup().get();
        assertTrue(page.findViewById(R.id.radiobtn_auto_update).isShown());
        View row = page.findViewById(R.id.rl_pictorial);
        assertTrue(row.isShown() && row.getHeight() > 0);
        // A click on the row turns pictorial off at once, hiding the auto-update and show-more
        // options.
        row.performClick();
        assertFalse(page.findViewById(R.id.radiobtn_auto_update).isShown());
        assertFalse(page.findViewById(R.id.radiobtn_show_more).isShown());
        // The expected result is the opposite of the boolean passed, so the check cannot pass just
        // by that argument coming back.
        assertFalse(PrefsUtils.isPictorialEnabled(context, true));

        // A new page must read the stored off state: radio not selected and options still hidden.
        LockScreenSettingActivity again = Robolectric.buildActivity(LockScreenSettingActivity.class).setup().get();
        assertFalse(again.findViewById(R.id.radiobtn_pictorial).isSelected());
        assertFalse(again.findViewById(R.id.radiobtn_show_more).isShown());

        // On by a tap on the radio, off by a tap on its row: the radio draws as it did while off.
        RadioButton radio = again.findViewById(R.id.radiobtn_pictorial);
        // The constant state of the drawable's current frame records how the radio is drawn now,
        // while off.
        Drawable.ConstantState off = radio.getButtonDrawable().getCurrent().getConstantState();
        radio.performClick();
        assertTrue(PrefsUtils.isPictorialEnabled(context, false));
        again.findViewById(R.id.rl_pictorial).performClick();
        assertFalse(PrefsUtils.isPictorialEnabled(context, true));
        // After turning on and then off again, the radio must draw the same frame object as
        // before, not stay drawn as checked.
        assertSame(off, radio.getButtonDrawable().getCurrent().getConstantState());
    }
}
