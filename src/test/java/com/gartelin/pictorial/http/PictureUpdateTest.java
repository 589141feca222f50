/*
 * Drives picture updates against the stub server. setUp points requests at the server, clears
 * static instances and the AppState upload flag, and saves the display strategy so that tearDown
 * can restore it. The first test fakes Wi-Fi and charge, installs a fresh WorkManager and runs the
 * app's initialisation. It waits for the unique UPDATE_WORK to run and re-enqueue, then checks the
 * stored pictures and the feed screen. The second test calls pullNextImgList directly under the
 * card strategy and waits for an ImgUpdateEvent on EventBus before reading the provider.
 */
package com.gartelin.pictorial.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ImageView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.provider.PictorialProvider;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.hk.start.StartScreen;
import com.hk.stubserver.StubServer;
import com.hk.ugc.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppState;
import unnamed.DatabaseHelper;
import unnamed.DetailPageBeanDao;
import unnamed.ExposureImgManager3;
import unnamed.ImgUpdateEvent;
import unnamed.ImgUpdater;
import unnamed.PlanCFragment;
import unnamed.PushSettings;
import unnamed.RetrofitHelper;
import unnamed.ServerHostInterceptor;
import unnamed.ShowMode;
import unnamed.StrategyController;

/** Picture updates: the work scheduled at the start fetches pictures from the server, stores and caches them. */
@RunWith(RobolectricTestRunner.class)
public class PictureUpdateTest {
    private Context app;
    private ShowMode plan;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        System.setProperty(ServerHostInterceptor.PROPERTY, StubServer.start());
        // Cleared for each test, since Robolectric gives every test a new application while
        // statics persist in the process.
        DatabaseHelper.instance = null;
        AppState.hasUploaded = false;
        // Saved so that tearDown can put back the strategy both tests overwrite.
        plan = StrategyController.pictorialStrategy;
        ExposureImgManager3.instance = null;
    }

    @After
    public void tearDown() {
        StrategyController.pictorialStrategy = plan;
        // Reset because the second test sets it to true by hand.
        RetrofitHelper.initialized = false;
        System.clearProperty(ServerHostInterceptor.PROPERTY);
    }

    /** Wi-Fi and a charged battery: the conditions the update work waits for. */
    private void onWifiWithBattery() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network; the capabilities below add internet, validated and
        // not-metered to the same network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Sticky, so a later registration for ACTION_BATTERY_CHANGED reads level 80 of scale 100,
        // that is 80%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /**
     * Returns null unless exactly one work item exists under UPDATE_WORK; get() blocks on the
     * future, and any failure fails the test.
     */
    private static WorkInfo.State stateOf(WorkManager workManager) {
        try {
            List<WorkInfo> work = workManager.getWorkInfosForUniqueWork("UPDATE_WORK").get();
            return work.size() == 1 ? work.get(0).getState() : null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Up to 1000 rounds of 20 ms (about 20 seconds), idling the main looper each round, then
     * asserts the condition.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theUpdateWorkScheduledAtTheStartFetchesStoresAndCachesPictures() throws Exception {
        onWifiWithBattery();
        // Must run before initializeApp, so that the work is scheduled on a WorkManager bound to
        // this test's application.
        FreshWorkManager.install(app);
        // What agreeing to the privacy policy starts.
        PictorialApp.instance.initializeApp();

        WorkManager workManager = WorkManager.getInstance(app);
        // The periodic work ran and is back in the queue for its next run.
        waitFor(() -> AppState.hasUploaded && stateOf(workManager) == WorkInfo.State.ENQUEUED);
        // These are the pictures the work saved; each one must already have a valid cached file.
        List<DetailPageBean> stored = DetailPageBeanDao.queryAll(app);
        assertFalse(stored.isEmpty());
        for (DetailPageBean bean : stored) {
            // Cached as the server describes the file: same size and MD5.
            assertTrue(bean.groupId, ImgUpdater.isLocalFileValid(bean));
        }

        // The feed plan shows the stored pictures; one whose file has gone loads from its address.
        for (DetailPageBean bean : stored) {
            // With every cached file deleted, the feed's first picture can only come from its
            // address.
            assertTrue(new File(bean.path).delete());
        }
        StartScreen.openMainScreen();
        // Set after openMainScreen and before the launch, so the launched screen uses the
        // information-feed plan.
        StrategyController.pictorialStrategy = ShowMode.SHOW_INFORMATION_FEED;
        PictorialSlideActivity feed = (PictorialSlideActivity) StartScreen.launch(app,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        PlanCFragment plan = (PlanCFragment) feed.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Waits first for a row to be laid out, then for its image to have a drawable and be
        // shown.
        StartScreen.waitFor(() -> plan.recycleView.getChildCount() > 0);
        ImageView picture = plan.recycleView.getChildAt(0).findViewById(R.id.iv_image_view);
        StartScreen.waitFor(() -> picture.getDrawable() != null && picture.isShown());
    }

    /**
     * Set by the EventBus handler and read by waitFor on the test thread.
     */
    private final AtomicBoolean updated = new AtomicBoolean();

    @Subscribe
    public void onImgUpdate(ImgUpdateEvent event) {
        updated.set(true);
    }

    @Test
    public void theCardPlanCachesThePicturesForTheLockScreen() throws Exception {
        // What the app's start sets before its first request.
        RetrofitHelper.initialized = true;
        StrategyController.pictorialStrategy = ShowMode.SHOW_CARD;
        // Registered before the pull so that no ImgUpdateEvent is missed.
        EventBus.getDefault().register(this);

        PushSettings.getStrategy().pullNextImgList("manual", 17);

        waitFor(updated::get);
        EventBus.getDefault().unregister(this);
        // The first row must name an imageId that exists in the database and a filePath that is a
        // real file.
        try (Cursor cursor = app.getContentResolver().query(PictorialProvider.IMAGE_LIST_URI, null, null, new String[]{"0"}, null)) {
            assertNotNull(cursor);
            assertTrue(cursor.moveToFirst());
            String id = cursor.getString(cursor.getColumnIndexOrThrow("imageId"));
            assertNotNull(DetailPageBeanDao.queryByImageId(app, id));
            assertTrue(new File(cursor.getString(cursor.getColumnIndexOrThrow("filePath"))).isFile());
        }
    }
}
