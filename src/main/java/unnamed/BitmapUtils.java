package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Decoding of picture files.
 */
public class BitmapUtils {

    /**
     * Null for an empty path or a file that cannot be read or decoded.
     */
    public static Bitmap loadBitmap(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(filePath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
