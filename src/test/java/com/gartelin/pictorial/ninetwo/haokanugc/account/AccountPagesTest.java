/*
 * Robolectric tests, with native graphics, of the profile pages against the local StubServer.
 * setUp sets the server's base URL before the app is initialized, and tearDown clears it. Each
 * test signs in, opens a PersonalCenterActivity through openProfile, then clicks through the
 * pages. Each next page is built from the intent the previous activity started, taken with
 * getNextStartedActivity. settle and settleUntil pump the main looper so asynchronous server
 * answers reach the views; settle waits a fixed time, settleUntil waits for a condition.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.account;

import static com.hk.start.StartScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BlackListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.blacklist.BlackListActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyFans;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.AccountFragment2;
import unnamed.GuestLoginHelper;
import unnamed.ResourceUtils;
import unnamed.ServerHostInterceptor;
import unnamed.UserInfo;

/** The profile pages of the account area, as the app opens them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountPagesTest {
    /** The first user of the stand-in server's seed ("Alder"). */
    private static final String SEED_USER = "1004";
    /**
     * The Robolectric application, used for guest sign-in, package lookup and the cache directory.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The property is set before initializeApp, so initialization already sees it.
        System.setProperty(ServerHostInterceptor.PROPERTY, StubServer.start());
        PictorialApp.instance.initializeApp();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerHostInterceptor.PROPERTY);
    }

    /**
     * Always takes at least millis of wall time, idling the looper about every 10 ms; used where
     * there is no single condition to wait for.
     */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until done holds (at most ten seconds). */
    static void settleUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of settle(20) give at least ten seconds before the assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            settle(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The uid goes in as the KEY_UID extra. setup takes the activity through create, start and
     * resume, and the 1.5 s settle lets the profile load.
     */
    private static PersonalCenterActivity openProfile(String uid) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class);
        intent.putExtra(PersonalCenterActivity.KEY_UID, uid);
        PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        settle(1500);
        return activity;
    }

    @Test
    public void followingFromAProfileListsTheFollowerAmongTheFans() throws Exception {
        GuestLoginHelper.login(context);
        // The guest's own uid, looked for later among Alder's fans.
        String me = UserInfo.getInstance().uid;
        PersonalCenterActivity activity = openProfile(SEED_USER);
        unnamed.AccountFragment page = activity.accountFragment;
        assertEquals("Alder", page.nameTextView.getText().toString());
        // Fan count before following; the shown count must be one more after.
        int fans = page.authorInfo.fansCount;

        page.followButton.performClick();
        // The follow button turns selected once the follow has gone through.
        settleUntil(page.followButton::isSelected);
        assertEquals(String.valueOf(fans + 1), page.fansCountView.getText().toString());

        page.fansView.performClick();
        // Clicking the fans count starts the fans page; its intent is used to build that page.
        Intent list = shadowOf(activity).getNextStartedActivity();
        MyFansActivity fansPage = Robolectric.buildActivity(MyFansActivity.class, list).setup().get();
        settle(1000);
        boolean listed = false;
        for (ResponseBody_MyFans.Fans fan : fansPage.fans) {
            // The |= keeps listed true once any fan matches.
            listed |= me.equals(fan.userId);
        }
        assertTrue(listed);

        // The user's own follows page marks Alder as followed.
        PersonalCenterActivity own = openProfile(me);
        own.accountFragment.attentionView.performClick();
        MyFollowersActivity follows = Robolectric.buildActivity(MyFollowersActivity.class,
                shadowOf(own).getNextStartedActivity()).setup().get();
        // The list is filled asynchronously; the extra 100 ms lets its rows lay out before
        // shownRow reads them.
        settleUntil(() -> !follows.follows.isEmpty());
        settle(100);
        assertEquals(SEED_USER, follows.follows.get(0).userId);
        TextView button = shownRow(follows.binding.recycleview, 0).findViewById(R.id.tv_follow);
        assertEquals(ResourceUtils.getString("attentionPaid", R.string.attentionPaid), button.getText().toString());
    }

    /** The list's row at that position, as it shows on the screen. */
    private static View shownRow(RecyclerView list, int position) {
        // Does not wait, unlike the helper of the same name in the wallpaper tests; callers settle
        // first, since a position not yet laid out has no view holder.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertTrue(row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
        return row;
    }


    @Test
    public void personTabOfTheMainScreenShowsTheSignedInUser() throws Exception {
        StartScreen.openMainScreen();
        StartScreen.signIn("Tab Tester");
        // The next start from the icon.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Launched from the launcher intent, as a start from the icon would be; launch returns the
        // activity it started.
        PictorialSlideActivity main = (PictorialSlideActivity) StartScreen.launch(context, launcher);
        settle(1500);
        main.homeFragment.personTab.performClick();
        settle(1500);
        AccountFragment2 own = main.homeFragment.personalFragment;
        // The person tab shows the nickname given at sign-in.
        assertEquals("Tab Tester", own.nicknameText.getText().toString());
    }

    @Test
    public void blockedUserIsListedUntilUnblockedFromTheirProfile() throws Exception {
        GuestLoginHelper.login(context);
        // The third user of the seed ("Cedar").
        PersonalCenterActivity profile = openProfile("1018");
        profile.accountFragment.moreButton.performClick();
        // tap picks the dialog entry whose text is the blocking string; the confirm button then
        // makes the block.
        tap(ShadowDialog.getLatestDialog(), ResourceUtils.getString("tpShielding", R.string.tpShielding));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        settle(1000);

        // The settings' blacklist row opens the blacklist.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.blacklist_layout).performClick();
        BlackListActivity blackList = Robolectric.buildActivity(BlackListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        settleUntil(() -> !blackList.blackList.isEmpty());
        settle(100);
        int row = -1;
        for (int i = 0; i < blackList.blackList.size(); i++) {
            // User ids here are numbers, so the match is an int comparison.
            if (blackList.blackList.get(i).getUserId() == 1018) {
                row = i;
            }
        }
        // -1 would mean the blocked user is not in the blacklist at all.
        assertTrue(row >= 0);

        // The row shows and opens the profile, whose button now lifts the block.
        shownRow(blackList.blackListRecy, row).performClick();
        PersonalCenterActivity blocked = Robolectric.buildActivity(PersonalCenterActivity.class,
                shadowOf(blackList).getNextStartedActivity()).setup().get();
        settle(1500);
        TextView button = blocked.accountFragment.followButton;
        // For a blocked user the follow button carries the lift-block text instead of a follow
        // label.
        assertEquals(ResourceUtils.getString("cancelTheShielding", R.string.cancelTheShielding), button.getText().toString());
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        settle(1000);
        // The blacklist page opened earlier is still live; after the block is lifted its list must
        // no longer hold that user.
        for (BlackListBean bean : blackList.blackList) {
            assertNotEquals(1018, bean.getUserId());
        }
    }

    @Test
    public void clippedBackgroundBecomesTheProfileBackground() throws Exception {
        StartScreen.signIn("Background Tester");
        PersonalCenterActivity profile = openProfile(UserInfo.getInstance().uid);
        unnamed.AccountFragment page = profile.accountFragment;
        page.openAccountBg();
        // openAccountBg starts the background page; it is built from that intent.
        AccountBgActivity bgPage = Robolectric.buildActivity(AccountBgActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();

        // The picture picked from the gallery.
        File picked = new File(context.getCacheDir(), "picked.png");
        // A solid 300 by 200 PNG written to the cache directory serves as the gallery result.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        bgPage.findViewById(R.id.tv_change_bg).performClick();
        settle(200);
        // Clicking change starts ACTION_PICK for a result; receiveResult hands back the file's URI
        // as if the gallery chose it.
        ShadowActivity.IntentForResult pick = shadowOf(bgPage).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(bgPage).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The pick result makes the background page start the clip page for a result, carrying the
        // same URI.
        ShadowActivity.IntentForResult crop = shadowOf(bgPage).getNextStartedActivityForResult();
        AccountClipBgActivity clip = Robolectric.buildActivity(AccountClipBgActivity.class, crop.intent).setup().get();
        settle(200);
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        clip.findViewById(R.id.sure).performClick();
        settle(500);
        assertTrue(clip.isFinishing());
        // Feeds the clip page's result code and intent back to the background page, which then
        // finishes.
        shadowOf(bgPage).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        assertTrue(bgPage.isFinishing());

        // Three seconds for the upload and the profile reload before reading the new background.
        settle(3000);
        // The profile, read again from the server, names the uploaded picture, which the server serves.
        String bg = page.authorInfo.bgImage;
        assertNotNull(bg);
        assertEquals(bg, UserInfo.getInstance().bgImage);
        // Fetches the background URL directly; a 200 status with a non-empty body shows the server
        // serves the uploaded picture.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(bg).build()).execute()) {
            assertEquals(200, response.code());
            assertTrue(response.body().bytes().length > 0);
        }
    }
}
