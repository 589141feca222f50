/*
 * Dimension helpers for layout code. Most methods are other names for getPixelSize and return the
 * same whole-pixel size of a dimen resource. dp and spToPx convert raw values through the display
 * metrics, and getScreenSize reads the full display in the current orientation, which the width
 * and height getters pick from.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * Dimension helpers: a dimen resource as whole pixels (the many getter names all read the pixel
 * size of a dimen resource), dp/sp conversion and the screen size.
 */
public class DimenUtil {

    /**
     * getDimensionPixelSize rounds to whole pixels and makes any nonzero size at least 1 px.
     */
    public static int getPixelSize(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * This and each getter down to dimenToPx only delegates to getPixelSize, so they all give
     * equal results for the same id.
     */
    public static int getDimen(Context context, int dimenId) {
        return getPixelSize(context, dimenId);
    }

    public static int getDimenPx(Context context, int dimenId) {
        return getPixelSize(context, dimenId);
    }

    public static int getDimenPixels(Context context, int dimenId) {
        return getPixelSize(context, dimenId);
    }

    public static int getDimension(Context context, int dimenId) {
        return getPixelSize(context, dimenId);
    }

    public static int getDimensionPixel(Context context, int dimenId) {
        return getPixelSize(context, dimenId);
    }

    public static int getDimensionPixelSize(Context context, int dimenId) {
        return getPixelSize(context, dimenId);
    }

    public static int getDimensionPixels(Context context, int dimenId) {
        return getPixelSize(context, dimenId);
    }

    public static int getDimensionPx(Context context, int dimenId) {
        return getPixelSize(context, dimenId);
    }

    public static int getPixels(Context context, int dimenId) {
        return getPixelSize(context, dimenId);
    }

    public static int toPixels(Context context, int dimenId) {
        return getPixelSize(context, dimenId);
    }

    public static int dimenPx(Context context, int dimenId) {
        return getPixelSize(context, dimenId);
    }

    public static int dimenToPx(Context context, int dimenId) {
        return getPixelSize(context, dimenId);
    }

    /** dp value to pixels, rounded. */
    public static int dp(Context context, float dp) {
        // For example, at density 2.75, 10dp gives 27.5 and Math.round returns 28, while 16dp
        // gives exactly 44.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Left as an unrounded float; COMPLEX_UNIT_SP also applies the user's font scale.
     */
    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Dots per inch of the display, such as 440, not the scale factor that dp uses.
     */
    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** The full display size in pixels in the current orientation. */
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        // getRealSize counts the area under the system bars as well; the fallback display metrics
        // may leave it out.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            point.set(dm.widthPixels, dm.heightPixels);
        }
        return point;
    }

    /**
     * Each call queries the display again, so width and height swap after a rotation.
     */
    public static int getScreenWidth(Context context) {
        return getScreenSize(context).x;
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context).y;
    }
}
