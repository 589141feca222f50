package com.gartelin.pictorial.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
        PictorialApp.instance.initializeApp();
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerHostInterceptor.PROPERTY);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private void deliver(Intent intent) {
        Robolectric.buildService(FirebasePushService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void topicPushShowsANotificationWhoseTapOpensItsLink() {
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("from", "/topics/" + FirebasePushService.TOPIC_ALL)
                .putExtra("gcm.n.title", "New pictures")
                .putExtra("gcm.n.body", "Look at today's set")
                .putExtra("noti_pull_app", "hkugc://story?groupid=77");
        deliver(push);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New pictures", shadowOf(shown).getContentTitle().toString());

        // The tap starts the launcher screen with the message, which opens the link the message carries.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PictorialSlideActivity.class.getName(), tap.getComponent().getClassName());
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class, tap).get();
        // What the launcher screen does with the intent it was started with.
        new PictorialAppHost().launchIntent(screen, tap, false);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("hkugc://story?groupid=77", opened.getDataString());
        assertEquals(app.getPackageName(), opened.getPackage());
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
    }
}
