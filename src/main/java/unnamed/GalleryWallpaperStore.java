package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The gallery wallpapers the user saved in the app's "usergallerywallpaper" directory.
 */
public class GalleryWallpaperStore {

    public static final String DIR_NAME = "usergallerywallpaper";

    public static class SavedWallpaper {
        public String imgUrl;

        public SavedWallpaper(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }

    /**
     * One entry per file, by file name; empty when the directory is missing.
     */
    public static List<SavedWallpaper> getSavedGalleryWallpapers(Context context) {
        List<SavedWallpaper> list = new ArrayList<>();
        File filesPath = context.getExternalFilesDir(null);
        File[] files = filesPath == null ? null : new File(filesPath, DIR_NAME).listFiles(File::isFile);
        if (files == null) {
            return list;
        }
        Arrays.sort(files);
        for (File file : files) {
            list.add(new SavedWallpaper(file.getAbsolutePath()));
        }
        return list;
    }
}
