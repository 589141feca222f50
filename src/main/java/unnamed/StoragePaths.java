package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Directories of the app's own files (created when missing) and saving a bitmap as a file.
 */
public class StoragePaths {

    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Pictures the app prepares itself (clicked story images, upload copies). */
    public static File getImageDir(Context context) {
        return dir(context.getFilesDir(), "images");
    }

    /** Pictures the user saves from the app. */
    public static File getPictureDir(Context context) {
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return dir(pictures != null ? pictures : context.getFilesDir(), "pictorial");
    }

    public static File getPicturesDir(Context context) {
        return getPictureDir(context);
    }

    /** Wallpapers being cropped for publishing. */
    public static File getWallpaperDir(Context context) {
        return dir(context.getCacheDir(), "wallpaper");
    }

    /** Profile pictures taken over from a third-party login. */
    public static File getHeaderDir(Context context) {
        return dir(context.getCacheDir(), "header");
    }

    /** Writes the bitmap as a JPEG of the given quality; false when writing failed. */
    public static boolean saveBitmap(Bitmap bitmap, File file, int quality) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Logger2.error("StoragePaths", "saveBitmap " + file, e);
            return false;
        }
    }
}
