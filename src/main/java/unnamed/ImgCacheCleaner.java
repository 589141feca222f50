package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Drops the downloaded lock-screen pictures of every plan, so they are fetched again (used when
 * the device's region changed).
 */
public class ImgCacheCleaner {

    public static void clear(Context context) {
        FileUtils2.deleteFile(new File(FileUtils2.getImgDir(context)));
        FileUtils2.deleteFile(new File(CardImgFileUtils.getImgDir(context, "")));
    }
}
