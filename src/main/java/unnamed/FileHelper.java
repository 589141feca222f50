package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * File helpers of the picture cache (FileUtils2) plus saving a bitmap to a file.
 */
public class FileHelper extends FileUtils2 {

    /**
     * Writes the bitmap as PNG for a .png file, JPEG otherwise; with notifyGallery the media
     * scanner is told about the new file. False when it cannot be written.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, File file, boolean notifyGallery) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) {
                return false;
            }
        } catch (Exception e) {
            Logger2.error("FileHelper", "saveBitmap " + file, e);
            return false;
        }
        if (notifyGallery) {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        }
        return true;
    }
}
