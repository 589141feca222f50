package unnamed;

import android.graphics.BitmapFactory;

/**
 * Sample size for decoding a picture no larger than needed.
 */
public class BitmapSampleUtil {

    /**
     * The largest power of two that keeps both decoded sides at or above the requested size,
     * given the bounds in options (decoded with inJustDecodeBounds).
     */
    public static int calculateInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
