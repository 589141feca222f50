/*
 * Checks two picture screens through Robolectric activities. The first test saves a PNG into the
 * gallery directory, opens the plan B activity from a scheme and checks the card-mode sheet. It
 * clicks the picture to open the preview for a result, deletes the picture there, and feeds the
 * result back, waiting until the sheet's selection is empty and the file is gone. The second test
 * opens SelectWallpaperPreviewActivity with two picked pictures and deletes them one at a time. It
 * listens on the default EventBus for EventDeleteUploadBean positions and checks that the preview
 * closes after the last delete.
 */
package com.gartelin.pictorial.strategyb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.gartelin.pictorial.detainment.SelectWallpaperPreviewActivity;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventDeleteUploadBean;
import com.hk.ugc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.GalleryImageStore;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

/** The user's gallery wallpapers in card mode, and the preview of the pictures picked at the guide. */
@RunWith(RobolectricTestRunner.class)
public class GalleryWallpaperTest {

    /**
     * Up to 1000 rounds of 20 ms, about 20 seconds, idling the main looper each round, and asserts
     * the condition once the loop ends.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void cardModeGalleryListsTheSavedPictureAndItsPreviewDeletesIt() throws Exception {
        File saved = new File(GalleryImageStore.getDir(RuntimeEnvironment.getApplication()), "sea.png");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            // An 8 by 16 PNG written into the gallery directory becomes the single saved picture.
            Bitmap.createBitmap(8, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PictorialPlanBActivity.class)
                .putExtra(PictorialPlanBActivity.KEY_FROM_SCHEME, true);
        ActivityController<PictorialPlanBActivity> controller = Robolectric.buildActivity(PictorialPlanBActivity.class, open).setup();
        PictorialPlanBActivity plan = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        GalleryWallpaperDetailFragment sheet = (GalleryWallpaperDetailFragment)
                plan.getSupportFragmentManager().findFragmentByTag("GalleryWallpaperDetail");
        // The sheet lists exactly one item, the picture saved above.
        assertEquals(1, sheet.recyclerView.getAdapter().getItemCount());

        sheet.recyclerView.getChildAt(0).performClick();
        // Clicking the item starts the preview for a result and passes the file's absolute path as
        // "imageUrl".
        Intent previewIntent = shadowOf(plan).getNextStartedActivityForResult().intent;
        assertEquals(saved.getAbsolutePath(), previewIntent.getStringExtra("imageUrl"));
        GalleryWallpaperPreviewActivity preview =
                Robolectric.buildActivity(GalleryWallpaperPreviewActivity.class, previewIntent).setup().get();
        preview.findViewById(R.id.iv_delete_view).performClick();
        // Deleting in the preview finishes it, and its result code and intent are then handed back
        // to the plan activity.
        assertTrue(preview.isFinishing());

        shadowOf(plan).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // The result is handled asynchronously, so the test waits until the sheet's selection is
        // empty and the file has been removed.
        waitFor(() -> sheet.selectedImages.isEmpty() && !saved.exists());
        assertEquals(0, sheet.recyclerView.getAdapter().getItemCount());
        // Closing lets go of the upload results the sheet listened to.
        controller.pause().stop().destroy();
    }

    /**
     * Positions carried by EventDeleteUploadBean events, collected only while this test is
     * registered on the default bus.
     */
    private final List<Integer> deleted = new ArrayList<>();

    @Subscribe
    public void onDeleted(EventDeleteUploadBean event) {
        deleted.add(event.position);
    }

    @Test
    public void previewOfPickedPicturesDeletesTheShownOneAndClosesAfterTheLast() {
        ArrayList<UploadBean> picked = new ArrayList<>();
        picked.add(new UploadBean());
        picked.add(new UploadBean());
        Base92Activity guide = Robolectric.buildActivity(PictorialPlanBActivity.class).setup().get();
        // Starts the preview with the two picked pictures and index 1; the intent it starts is
        // then used to build the preview activity.
        SelectWallpaperPreviewActivity.start(guide, picked, 1);
        SelectWallpaperPreviewActivity preview = Robolectric.buildActivity(SelectWallpaperPreviewActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();
        EventBus.getDefault().register(this);
        try {
            // The index is set directly rather than by paging, so the delete acts on the second
            // picture.
            preview.currentIndex = 1;
            preview.findViewById(R.id.iv_sketch_delete).performClick();
            // One picture is left after the first delete, and the preview stays open.
            assertEquals(1, preview.dataList.size());
            assertFalse(preview.isFinishing());
            preview.currentIndex = 0;
            preview.findViewById(R.id.iv_sketch_delete).performClick();
            assertTrue(preview.isFinishing());
            // Positions arrive in delete order: 1 for the first delete, then 0.
            assertEquals(List.of(1, 0), deleted);
            // The caller's list still has both pictures; deletes change only the preview's
            // dataList.
            assertEquals(2, picked.size());
        } finally {
            // Unregistered in finally so that this test instance is never left on the default bus.
            EventBus.getDefault().unregister(this);
        }
    }
}
