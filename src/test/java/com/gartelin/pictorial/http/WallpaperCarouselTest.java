/*
 * Robolectric tests for the wallpaper carousel, driven through the app's own screens. The first
 * test stores a local picture and picks an interval on the live-wallpaper page. It then checks
 * that exactly one unique periodic work is scheduled and that it does not change the wallpaper on
 * its first run. It then backdates that work so it runs again and sets the picture. The second
 * test points the app at the local StubServer and toggles the user's own-pictures source, then
 * reads the setting back from the server. setUp resets static state each test shares: the database
 * helper, the picture strategy, WorkManager and the list of running services.
 */
package com.gartelin.pictorial.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.http.models.CreateOrJoinGroupWallpaperApi;
import com.gartelin.pictorial.ninetwo.http.models.GetWallpaperSettingApi;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.hk.start.StartScreen;
import com.hk.stubserver.StubServer;
import com.gartelin.pictorial.ninetwo.livewallpaper.GarteLinLiveWallpaperService;
import com.gartelin.pictorial.ninetwo.livewallpaper.GartelinLiveServiceOpenActivity;

import com.gartelin.pictorial.PictorialAppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.DatabaseHelper;
import unnamed.FindStoryFragment;
import unnamed.ServerHostInterceptor;
import unnamed.TipDialog;
import unnamed.StrategyController;
import unnamed.FileUtils2;
import unnamed.ImgUpdater;
import unnamed.ShowModelUtils;
import unnamed.WallpaperData;

/**
 * The wallpaper carousel: the interval picked for the live wallpaper schedules the worker that
 * changes it; the sources it takes pictures from are switched on the wallpaper sources page.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperCarouselTest {
    /**
     * Unique work name that carouselWork queries; the tests expect exactly one work under it.
     */
    private static final String WORK = "Name_Wallpaper_Carousel";
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Drops the static helper left by an earlier test in the same process, so this test does
        // not reuse it through this field.
        DatabaseHelper.instance = null;
        // The picture plan a new process starts with.
        StrategyController.pictorialStrategy = new PictorialAppHost().getUploader();
        // Must run before anything schedules work, because carouselWork and intervalPasses both
        // read WorkManagerImpl.getInstance for this application.
        FreshWorkManager.install(app);
        // The host reports the app's live wallpaper as running.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, GarteLinLiveWallpaperService.class);
        // The Robolectric ActivityManager shadow then reports this one-entry list from
        // getRunningServices.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
    }

    /**
     * Polls at most 500 rounds, each idling the main looper and sleeping 20 ms, so roughly ten
     * seconds plus idle time. The condition is checked before each round, so one that already
     * holds returns at once. The final assert fails the test if it never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private WorkInfo carouselWork() {
        try {
            // getWorkInfosForUniqueWork returns a future; get blocks until the list is read.
            List<WorkInfo> work = WorkManagerImpl.getInstance(app).getWorkInfosForUniqueWork(WORK).get();
            // Returns null for none and also for more than one entry, so waiting for a non-null
            // result means waiting for exactly one.
            return work.size() == 1 ? work.get(0) : null;
        } catch (Exception e) {
            // Rethrows the future's checked exceptions unchecked, so the lambdas passed to waitFor
            // can call this method.
            throw new AssertionError(e);
        }
    }

    /** The host's clock moves past the interval: the periodic work is due again. */
    private void intervalPasses(WorkInfo work, long minutes) throws Exception {
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(app);
        // Runs the database update on another thread and blocks on get, so the rescheduling has
        // finished before the test goes on.
        Executors.newSingleThreadExecutor().submit(() -> {
            // Sets the last enqueue time to one minute more than the period ago; with 60 that is
            // 61 minutes back, so the 60-minute period counts as over. rescheduleEligibleWork then
            // hands the work to the scheduler again.
            workManager.getWorkDatabase().workSpecDao().setLastEnqueueTime(work.getId().toString(),
                    System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutes + 1));
            workManager.rescheduleEligibleWork();
        }).get();
    }

    @Test
    public void anIntervalPickedForTheLiveWallpaperChangesItOnSchedule() throws Exception {
        // The file is named by the same id given to bean.groupId below.
        File picture = new File(FileUtils2.getImgDir(app) + "601");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        DetailPageBean bean = new DetailPageBean();
        bean.groupId = "601";
        bean.path = picture.getAbsolutePath();
        bean.fileSize = 3;
        bean.isFromLocal = true;
        // Records the local picture through the app's updater, so the worker has a picture to
        // pick.
        new ImgUpdater().insertOrUpdateImg(app, bean, 11);

        GartelinLiveServiceOpenActivity activity = Robolectric.buildActivity(GartelinLiveServiceOpenActivity.class).setup().get();
        View row = activity.findViewById(R.id.select_time_interval_container);
        // A row with no height or not shown could not be tapped by a user, so the click below is
        // only meaningful once this holds.
        assertTrue(row.isShown() && row.getHeight() > 0);
        row.performClick();
        AlertDialog intervals = ShadowAlertDialog.getLatestAlertDialog();
        // Index 1 of the dialog's items is the 60-minute choice; the repeat-interval assertion
        // below checks it.
        shadowOf(intervals).clickOnItem(1); // 60 minutes

        // Scheduled; its first run only arms it, without a change.
        waitFor(() -> carouselWork() != null && !ShowModelUtils.isCarouselInit(app));
        WorkInfo work = carouselWork();
        assertEquals(TimeUnit.MINUTES.toMillis(60), work.getPeriodicityInfo().getRepeatIntervalMillis());
        // The first run must not yet have made the stored picture the wallpaper.
        assertFalse(picture.getAbsolutePath().equals(WallpaperData.getInstance().getWallpaperFile()));

        intervalPasses(work, 60);
        // Passes only once the rerun worker has set the stored picture as the wallpaper file.
        waitFor(() -> picture.getAbsolutePath().equals(WallpaperData.getInstance().getWallpaperFile()));
    }

    /** The row of the list at that position, as it shows on the screen. */
    private static View shownRow(RecyclerView list, int position) throws InterruptedException {
        // A position has no view holder until the list lays it out, so this waits rather than
        // reading null.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertTrue(row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
        return row;
    }

    @Test
    public void aPictureSetFromTheStoriesLeadsToTheWallpaperSourcesWhoseSwitchIsKeptAtTheServer() throws Exception {
        // StubServer.start returns the base URL the interceptor reads from this property. The
        // finally block clears it, so later tests do not reach this server.
        System.setProperty(ServerHostInterceptor.PROPERTY, StubServer.start());
        try {
            StartScreen.openMainScreen();
            // A new user each run, with no collection yet.
            StartScreen.signIn("Sources Tester " + System.nanoTime());
            // One collection of the user's own, which a set picture goes into.
            boolean[] ready = new boolean[1];
            // A one-element array lets the callback set a flag the lambda could not assign as a
            // local.
            new CreateOrJoinGroupWallpaperApi().createAlbumGroup("Mine", 1, result -> ready[0] = true);
            waitFor(() -> ready[0]);

            // The next start from the icon.
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            PictorialSlideActivity main = (PictorialSlideActivity) StartScreen.launch(app, launcher);
            main.homeFragment.findTab.performClick();
            FindStoryFragment stories = main.homeFragment.findFragment;
            // The story list fills asynchronously; the first row is read only once data is there.
            waitFor(() -> stories.storyView != null && !stories.storyView.mData.isEmpty());
            shownRow(stories.storyView.binding.recyclerView, 0).findViewById(R.id.tv_set_wallpager).performClick();
            // The confirm button is searched only after the TipDialog is showing.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();

            // The main screen shows the user's wallpaper sources, first their own pictures.
            waitFor(() -> main.findViewById(R.id.recycler_wallpaper) != null);
            RecyclerView sources = main.findViewById(R.id.recycler_wallpaper);
            // More than one item means the list holds more than the user's own row.
            waitFor(() -> sources.getAdapter().getItemCount() > 1);
            RadioButton own = shownRow(sources, 0).findViewById(R.id.my_wallpaper_radio_button);
            // The state before the click fixes the expected server value: checked before gives 0
            // after, unchecked gives 1.
            boolean used = own.isChecked();
            own.performClick();

            // -1 marks that no answer has come yet; real values are 0 or more.
            int[] kept = {-1};
            new GetWallpaperSettingApi().getWallpaperSettingListV2(result -> kept[0] = result.wallpaperIsUsed);
            waitFor(() -> kept[0] >= 0);
            assertEquals(used ? 0 : 1, kept[0]);
        } finally {
            System.clearProperty(ServerHostInterceptor.PROPERTY);
        }
    }
}
