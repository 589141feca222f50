package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decoding of picture files.
 */
public class BitmapUtils {

    /**
     * Null for an empty path or a file that cannot be decoded.
     */
    public static Bitmap loadBitmap(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return null;
        }
        return BitmapFactory.decodeFile(filePath);
    }
}
