package com.gartelin.pictorial.firebase;

import static com.hk.start.StartScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.hk.start.StartScreen;
import com.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.CommonUtil;
import unnamed.PrefsUtils;
import unnamed.ServerHostInterceptor;
import unnamed.UserInfo;

/** Push: messages reach the app's service and show a notification; the token is bound at the server. */
@RunWith(RobolectricTestRunner.class)
public class FirebasePushServiceTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        System.setProperty(ServerHostInterceptor.PROPERTY, StubServer.start());
        app = RuntimeEnvironment.getApplication();
        // The user's first start: the guide and its policy.
        StartScreen.openMainScreen();
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerHostInterceptor.PROPERTY);
    }

    private void deliver(Intent intent) {
        Robolectric.buildService(FirebasePushService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void topicPushShowsANotificationWhoseTapOpensItsLink() throws Exception {
        // A link to the page of the seed user "Birch", as the push server sends it.
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("from", "/topics/" + FirebasePushService.TOPIC_ALL)
                .putExtra("gcm.n.title", "New pictures")
                .putExtra("gcm.n.body", "Look at today's set")
                .putExtra("noti_pull_app", "hkmagazine://user?uid=1011");
        deliver(push);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New pictures", shadowOf(shown).getContentTitle().toString());

        // The tap starts the launcher screen with the message; it opens the link, which the
        // manifest hands to the scheme entry, which hands it back to the main screen.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PictorialSlideActivity.class.getName(), tap.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(PictorialSlideActivity.class, tap).setup().get();
        for (int hop = 0; hop < 2; hop++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Intent next = opened(screen);
            assertNotNull(next);
            ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
            next.setClassName(app, target.activityInfo.name);
            screen = Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), next)
                    .setup().get();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent page = opened(screen);
        assertEquals(PersonalCenterActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1011", page.getStringExtra(PersonalCenterActivity.KEY_UID));
        PersonalCenterActivity birch = Robolectric.buildActivity(PersonalCenterActivity.class, page).setup().get();
        waitFor(() -> birch.accountFragment.authorInfo != null);
        assertEquals("Birch", birch.accountFragment.authorInfo.authorName);
    }

    /** The last screen of the app the activity started. */
    private Intent opened(Activity activity) {
        Intent last = null;
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (app.getPackageManager().resolveActivity(i, 0) != null) {
                last = i;
            }
        }
        return last;
    }

    @Test
    public void newTokenIsBoundAtTheServer() throws Exception {
        // The start fetched and bound a token; wait until that bind has settled.
        waitFor(() -> !CommonUtil.getFcmToken(app, "").isEmpty() && !FirebasePushService.tokenBindInProgress);

        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                .putExtra(FirebaseMessagingService.EXTRA_TOKEN, "token-2"));
        String boundKey = UserInfo.getInstance().uid + "token-2";
        waitFor(() -> "1".equals(PrefsUtils.getString(app, "file_lower_request", boundKey, "")));

        assertEquals("1", PrefsUtils.getString(app, "file_lower_request", boundKey, ""));
        assertEquals("token-2", CommonUtil.getFcmToken(app, ""));

        // A signed-in user's token that is bound already is not bound again, and a later token
        // still is.
        StartScreen.signIn("Push Tester");
        for (String token : new String[] {"token-3", "token-3", "token-4"}) {
            waitFor(() -> !FirebasePushService.tokenBindInProgress);
            deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                    .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token));
        }
        String nextKey = UserInfo.getInstance().uid + "token-4";
        waitFor(() -> "1".equals(PrefsUtils.getString(app, "file_lower_request", nextKey, "")));
    }
}
