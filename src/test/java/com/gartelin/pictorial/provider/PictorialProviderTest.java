/*
 * Checks the lock screen's view of PictorialProvider over the content resolver. store writes a
 * three-byte picture file, fills a DetailPageBean and saves it through ImgUpdater, asserting that
 * the insert succeeds. One test queries IMAGE_LIST_URI for the stored row's id, path and title,
 * then inserts a "show" event at BURIED_POINT_URI and expects the id among the exposed ids. The
 * other stores a picture with click type 2 and a URL, inserts at DEEPLINK_CLICK_URI, and expects
 * MagazineWebviewActivity to be started with that URL. setUp clears the DatabaseHelper singleton
 * and sets the picture strategy before each test.
 */
package com.gartelin.pictorial.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ui.MagazineWebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.DatabaseHelper;
import unnamed.StrategyController;
import unnamed.ExposureImgManager;
import unnamed.FileUtils2;
import unnamed.ImgUpdater;

/** The lock screen's side of the provider: it reads the stored pictures and reports shows and clicks. */
@RunWith(RobolectricTestRunner.class)
public class PictorialProviderTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Forces a new helper for this test's application, so rows from an earlier test are not
        // read through a stale instance.
        DatabaseHelper.instance = null;
        // The picture plan a new process starts with.
        StrategyController.pictorialStrategy = new PictorialAppHost().getUploader();
    }

    /** Stores a downloaded picture the way the picture update does. */
    private DetailPageBean store(String id, long downloaded) throws Exception {
        DetailPageBean bean = new DetailPageBean();
        bean.groupId = id;
        bean.title = "picture " + id;
        // The directory string plus the id, for example the directory plus "502", the same layout
        // the live wallpaper test uses.
        File file = new File(FileUtils2.getImgDir(app) + id);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        bean.path = file.getAbsolutePath();
        bean.fileSize = 3;
        bean.downloadSuccessTime = downloaded;
        bean.isFromLocal = true;
        // insertOrUpdateImg must report success, otherwise the provider would have nothing to
        // return.
        assertTrue(new ImgUpdater().insertOrUpdateImg(app, bean, 11));
        return bean;
    }

    @Test
    public void theLockScreenGetsTheStoredPictureAndItsShowIsCounted() throws Exception {
        DetailPageBean stored = store("502", 2000);

        // The query passes only a selection argument of "0"; the cursor is closed by the try
        // block.
        try (Cursor cursor = app.getContentResolver().query(PictorialProvider.IMAGE_LIST_URI, null, null, new String[]{"0"}, null)) {
            assertNotNull(cursor);
            assertTrue(cursor.moveToFirst());
            // The provider exposes imageId, filePath and title columns; getColumnIndexOrThrow
            // fails the test if any of them is missing.
            assertEquals("502", cursor.getString(cursor.getColumnIndexOrThrow("imageId")));
            assertEquals(stored.path, cursor.getString(cursor.getColumnIndexOrThrow("filePath")));
            assertEquals("picture 502", cursor.getString(cursor.getColumnIndexOrThrow("title")));
        }

        ContentValues show = new ContentValues();
        show.put("category", "10000");
        show.put("imageId", "502");
        show.put("eventname", "show");
        app.getContentResolver().insert(PictorialProvider.BURIED_POINT_URI, show);
        // A shown picture is not asked for again in the next update.
        assertTrue(ExposureImgManager.getInstance().getExposedIds().contains(502));
    }

    @Test
    public void aClickOnAPictureWithAWebLinkOpensItsPage() throws Exception {
        DetailPageBean bean = store("503", 1000);
        bean.clickType = 2;
        bean.clickurl = "https://pictures.example/503";
        // Saving the same bean again, now with clickType 2 and a URL, updates the stored picture
        // 503 in place.
        new ImgUpdater().insertOrUpdateImg(app, bean, 11);

        ContentValues click = new ContentValues();
        click.put("imageId", "503");
        app.getContentResolver().insert(PictorialProvider.DEEPLINK_CLICK_URI, click);
        // Idling lets work the click posted to the main looper run before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MagazineWebviewActivity.class.getName(), started.getComponent().getClassName());
        // The page address travels in the "key_url" extra.
        assertEquals("https://pictures.example/503", started.getStringExtra("key_url"));
    }
}
