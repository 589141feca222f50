/*
 * Pins down three parts of the picture picker's clipping with concrete numbers: how far
 * UploadBitmapManager.calculateInSampleSize reduces a large picture, how
 * UploadBitmapManager.rotateRect moves a clip rectangle when the picture is turned, and how
 * ClipZoomImageViewForWallpaper springs back after a drag. The view test lays the view out at a
 * fixed size, sets a clip padding and a bitmap, feeds it synthetic touch events, and reads where
 * the bitmap lands by mapping its bounds through the view's matrix in the shown helper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.gartelin.pictorial.ninetwo.views.clipimage.ClipZoomImageViewForWallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules the picture picker's clipping rests on: how far a picked picture is sampled down before
 * it is cropped, how a clip is turned with the picture, and that a wallpaper clip always stays
 * covered by the picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishClipRulesTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void pictureIsHalvedOnlyWhileBothSidesExceedTwiceTheLimit() {
        // With the two 3000s as the limit, the factor doubles while both sides divided by the
        // current factor still exceed 6000: 7000 x 6500 gives 2; 7000 x 5000 stays at 1 because
        // 5000 is not above 6000; 13000 x 12500 gives 2, then 6500 x 6250 still exceed 6000, so
        // the result is 4.
        assertEquals(2, UploadBitmapManager.calculateInSampleSize(3000, 3000, 7000, 6500));
        assertEquals(1, UploadBitmapManager.calculateInSampleSize(3000, 3000, 7000, 5000));
        assertEquals(4, UploadBitmapManager.calculateInSampleSize(3000, 3000, 13000, 12500));
    }

    @Test
    public void clipIsTurnedWithThePicture() {
        // The clip lies in a 400 x 300 picture.
        RectF rect = new RectF(10, 20, 110, 220);
        // At 90 the new left and right are the old top and bottom (20, 220), and the new top and
        // bottom are 400 minus the old right and left (290, 390).
        assertEquals(new RectF(20, 290, 220, 390), UploadBitmapManager.rotateRect(rect, 400, 300, 90));
        // At 180 both axes are mirrored: left 400 - 110 = 290, right 400 - 10 = 390, top 300 - 220
        // = 80, bottom 300 - 20 = 280.
        assertEquals(new RectF(290, 80, 390, 280), UploadBitmapManager.rotateRect(rect, 400, 300, 180));
        // A rotation of 0 must leave the rectangle as it was.
        assertEquals(rect, UploadBitmapManager.rotateRect(rect, 400, 300, 0));
    }

    @Test
    public void wallpaperClipSpringsBackToStayCovered() {
        ClipZoomImageViewForWallpaper view = new ClipZoomImageViewForWallpaper(context);
        List<String> fingers = new ArrayList<>();
        // The listener records each finger event, so the test can check that the move itself
        // reports nothing.
        view.setOnFingerTouchListener(new ClipZoomImageViewForWallpaper.OnFingerTouchListener() {
            @Override
            public void onFingerDown() {
                fingers.add("down");
            }

            @Override
            public void onFingerUp() {
                fingers.add("up");
            }
        });
        // The view is measured and laid out at 400 x 800 before the bitmap is set, so it has a
        // real size to fit the picture to.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);
        // A padding of 50 on the left and right leaves a clip frame from x 50 to x 350, 300 wide
        // and the full 800 high.
        view.setClipPadding(50, 0, 50, 0);
        view.setImageBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));

        // The 300 x 800 frame is covered at scale 4 (800 / 200), the picture centred on it.
        assertEquals(4f, view.getZoomMinScale(), 0.001f);
        // At scale 4 the 200 x 200 bitmap becomes 800 x 800, and centring it in the 400-wide view
        // puts its left edge at (400 - 800) / 2 = -200.
        assertEquals(new RectF(-200, 0, 600, 800), shown(view));

        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A 400-pixel drag to the right moves the left edge from -200 to 200 while the finger is
        // down, with no limit applied during the move.
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, 100, 0));
        assertEquals(200f, shown(view).left, 0.001f);
        // The spring-back is read right after ACTION_UP with no time advanced, so the test expects
        // it to be applied on the up event itself.
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 500, 100, 0));

        // Dragged right past the frame, it comes back so its left edge meets the frame's.
        assertEquals(new RectF(50, 0, 850, 800), shown(view));
        // One down and one up are reported; the move in between adds no entry.
        assertEquals(List.of("down", "up"), fingers);
    }

    /**
     * Maps the current bitmap's bounds through the matrix getMatrix returns, giving where the
     * bitmap is drawn in view coordinates.
     */
    private static RectF shown(ClipZoomImageViewForWallpaper view) {
        Matrix matrix = view.getMatrix();
        RectF rect = new RectF(0, 0, view.getCurrentBmp().getWidth(), view.getCurrentBmp().getHeight());
        matrix.mapRect(rect);
        return rect;
    }
}
