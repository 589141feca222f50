package unnamed;

/**
 * Helper object a WallpaperUtils instance carries (WallpaperUtils.helper); nothing reads it.
 */
public class WallpaperHelper {
}
