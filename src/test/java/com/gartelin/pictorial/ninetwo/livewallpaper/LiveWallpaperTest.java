/*
 * Checks the live wallpaper service against pictures stored through ImgUpdater. setUp clears the
 * DatabaseHelper singleton, sets the picture strategy and makes the shadow ActivityManager report
 * GarteLinLiveWallpaperService as running. storePicture writes a three-byte file into the image
 * directory and records it as picture data. One test sends a boot broadcast and then makes the
 * engine visible, expecting WallpaperData to point at the file and the id to be counted as
 * exposed. The other creates the HuaWei variant, sends screen off, and expects a lock-screen
 * bitmap on the shadow WallpaperManager.
 */
package com.gartelin.pictorial.ninetwo.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import com.gartelin.pictorial.PictorialAppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import unnamed.DatabaseHelper;
import unnamed.StrategyController;
import unnamed.ExposureImgManager;
import unnamed.FileUtils2;
import unnamed.ImgUpdater;
import unnamed.WallpaperData;

/** The live wallpaper: after a boot it shows the lock screen's current picture and counts its shows. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Nulling the singleton makes the helper be built again for this test's application
        // instead of reusing one from an earlier test.
        DatabaseHelper.instance = null;
        // The picture plan a new process starts with.
        StrategyController.pictorialStrategy = new PictorialAppHost().getUploader();
        // The host reports the app's live wallpaper as running.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, GarteLinLiveWallpaperService.class);
        // setServices replaces the list of running services with this single entry.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
    }

    /** A picture the lock screen hands out, stored the way the picture update does. */
    private File storePicture(String id) throws Exception {
        // The path is the image directory string followed directly by the id, for example the
        // directory plus "701".
        File picture = new File(FileUtils2.getImgDir(app) + id);
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        DetailPageBean bean = new DetailPageBean();
        bean.groupId = id;
        bean.path = picture.getAbsolutePath();
        // Matches the three bytes written above.
        bean.fileSize = 3;
        bean.isFromLocal = true;
        new ImgUpdater().insertOrUpdateImg(app, bean, 11);
        return picture;
    }

    @Test
    public void afterABootTheLiveWallpaperShowsTheCurrentPictureAndCountsItsShow() throws Exception {
        File picture = storePicture("701");
        // create() runs the service's onCreate; the engine is taken from onCreateEngine and is
        // used only for the visibility call.
        GarteLinLiveWallpaperService service = Robolectric.buildService(GarteLinLiveWallpaperService.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling runs the boot handling queued on the main looper before WallpaperData is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picture.getAbsolutePath(), WallpaperData.getInstance().getWallpaperFile());

        // The host shows the wallpaper with the screen on.
        engine.onVisibilityChanged(true);
        // Up to 200 rounds of 20 ms, about 4 seconds; the stored id "701" shows up in the exposed
        // set as the integer 701.
        for (int i = 0; i < 200 && !ExposureImgManager.getInstance().getExposedIds().contains(701); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(ExposureImgManager.getInstance().getExposedIds().contains(701));
    }

    @Test
    public void theVariantWithALockScreenImageSetsItWhenTheScreenGoesOff() throws Exception {
        File picture = storePicture("702");
        // Only the variant's creation is needed; it is what makes the screen-off broadcast below
        // have an effect.
        Robolectric.buildService(GarteLinLiveWallpaperService_HuaWei.class).create();

        // The system sends the screen broadcasts, holding the permission the receiver asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.permission.SIGNATURE_OR_SYSTEM_FROM92");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(picture.getAbsolutePath(), WallpaperData.getInstance().getWallpaperFile());
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
        // Polls only by sleeping, without idling the main looper, for up to about 2 seconds while
        // the lock bitmap is set.
        for (int i = 0; i < 200 && shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_LOCK) == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_LOCK));
    }
}
