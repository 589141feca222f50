package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The picture file the live wallpaper shows, and how it was chosen: flag 1 when the user set it by
 * hand, 0 when it came from the lock-screen pictures. Kept in preferences so that a restarted
 * wallpaper service draws the same picture.
 */
public class WallpaperData {

    public static final String PREFS_NAME = "live_wallpaper_data";
    public static final String KEY_FILE = "wallpaper_file";
    public static final String KEY_FLAG = "wallpaper_file_flag";

    public static final WallpaperData INSTANCE = new WallpaperData();

    public static WallpaperData getInstance() {
        return INSTANCE;
    }

    public SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setImage(String filePath, int fileFlag) {
        prefs().edit().putString(KEY_FILE, filePath).putInt(KEY_FLAG, fileFlag).apply();
    }

    public String getWallpaperFile() {
        return prefs().getString(KEY_FILE, "");
    }

    public int getFileFlag() {
        return prefs().getInt(KEY_FLAG, 0);
    }

    public void setWallpaperFileFlag(int fileFlag) {
        prefs().edit().putInt(KEY_FLAG, fileFlag).apply();
    }
}
