/*
 * Checks, with Robolectric's native graphics so pixel reads are real, that PortraitTransformation
 * turns an image into a transparent-cornered circle at the requested size, and that
 * DrawableTransformation applies it to a drawable by first drawing the drawable into a bitmap.
 * Each case probes the centre pixel for the source colour and a corner pixel for zero alpha. The
 * last test covers a drawable with no intrinsic size at Target.SIZE_ORIGINAL: it is passed through
 * when the transformation is optional and rejected when it is required.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The avatar transformation the image loads apply, on bitmaps and (through DrawableTransformation)
 * on drawables.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTransformationTest {
    /**
     * Passed both to the transformation's constructor and to each transform call.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void portraitIsCroppedToACircleOfTheShorterSide() {
        // A 40 x 20 source, wider than tall and filled red, so cropping has to drop part of the
        // longer side.
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        // The source is wrapped in a BitmapResource from Glide's shared bitmap pool and a 20 x 20
        // result is asked for.
        Resource<Bitmap> result = new PortraitTransformation(context)
                .transform(context, BitmapResource.obtain(source, Glide.get(context).getBitmapPool()), 20, 20);

        Bitmap out = result.get();
        // The result is 20 x 20; its centre (10, 10) keeps the red, while the corners (0, 0) and
        // (19, 19) lie outside the circle of radius 10 and are fully transparent.
        assertEquals(20, out.getWidth());
        assertEquals(20, out.getHeight());
        assertEquals(Color.RED, out.getPixel(10, 10));
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        assertEquals(0, Color.alpha(out.getPixel(19, 19)));
    }

    @Test
    public void drawableIsDrawnToABitmapAndTransformed() {
        Resource<Drawable> drawable = new NonOwnedDrawableResource(new ColorDrawable(Color.BLUE));
        // The true argument makes the transformation required, the opposite of the false case in
        // the next test.
        Resource<Drawable> result = new DrawableTransformation(new PortraitTransformation(context), true)
                .transform(context, drawable, 30, 30);

        // The drawable comes back as a BitmapDrawable 30 pixels wide, blue at its centre (15, 15)
        // and transparent at the corner (0, 0).
        assertTrue(result.get() instanceof BitmapDrawable);
        Bitmap out = ((BitmapDrawable) result.get()).getBitmap();
        assertEquals(30, out.getWidth());
        assertEquals(Color.BLUE, out.getPixel(15, 15));
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
    }

    @Test
    public void drawableWithoutASizeIsKeptOnlyWhenTheTransformationIsOptional() {
        // A ColorDrawable has no intrinsic size, so at the original size it cannot become a bitmap.
        Resource<Drawable> drawable = new NonOwnedDrawableResource(new ColorDrawable(Color.BLUE));
        // assertSame checks that the optional transformation returns the very resource it was
        // given, not a copy.
        assertSame(drawable, new DrawableTransformation(new PortraitTransformation(context), false)
                .transform(context, drawable, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL));
        // Reaching the empty catch is the passing path: a required transformation must throw
        // IllegalArgumentException here.
        try {
            new DrawableTransformation(new PortraitTransformation(context), true)
                    .transform(context, drawable, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            fail("a required transformation must not pass an unconvertible drawable through");
        } catch (IllegalArgumentException expected) {
        }
    }
}
