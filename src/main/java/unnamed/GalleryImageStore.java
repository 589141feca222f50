/*
 * Lists the picture files of the gallery folder under the app's internal files directory as
 * SelectImgBean entries, sorted by modification time with the newest first; getDir creates the
 * folder on first use.
 */
package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The user's gallery wallpapers: picture files kept in the app's "gallery_wallpaper" folder, the
 * newest first.
 */
public class GalleryImageStore {
    public static final String DIR_NAME = "gallery_wallpaper";

    public static File getDir(Context context) {
        File dir = new File(context.getFilesDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static ArrayList<SelectImgBean> getSavedImages(Context context) {
        ArrayList<SelectImgBean> images = new ArrayList<>();
        if (context == null) {
            return images;
        }
        // Only plain files are listed; listFiles returns null when the directory cannot be read,
        // which yields an empty list.
        File[] files = getDir(context).listFiles(File::isFile);
        if (files == null) {
            return images;
        }
        // b is compared to a, so a larger lastModified sorts earlier.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            SelectImgBean bean = new SelectImgBean();
            bean.id = file.getName();
            bean.imgUrl = file.getAbsolutePath();
            bean.size = (int) file.length();
            bean.takenTime = file.lastModified();
            images.add(bean);
        }
        return images;
    }
}
