package unnamed;

import android.graphics.Bitmap;

import java.io.File;

/**
 * The device's lock-screen wallpaper as the magazine guide read it: the picture and the copy of
 * it saved for upload (its file and path).
 */
public class LockWallpaperResult {
    public Bitmap bitmap;
    public String path;
    public File file;
}
