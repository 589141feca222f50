package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Files of the card plan's pictures, kept in their own group of the picture cache.
 */
public class CardImgFileUtils {
    public static final String CARD_DIR = "card_img";

    /** The directory of the card pictures (or a sub-directory of it), ending in a separator. */
    public static String getImgDir(Context context, String subDir) {
        String name = (subDir == null || subDir.isEmpty()) ? CARD_DIR : CARD_DIR + File.separator + subDir;
        return FileUtils2.getDiskCacheDir(context, name);
    }

    public static boolean deleteFile(File file) {
        return FileUtils2.deleteFile(file);
    }
}
