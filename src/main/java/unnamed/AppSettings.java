package unnamed;

import com.gartelin.pictorial.BuildConfig;

/**
 * Build-dependent switches and the sizes of the lock-screen picture lists.
 */
public class AppSettings {
    /** Pictures handed to the lock screen at a time. */
    public static int displayCount = 10;
    /** Pictures fetched per page by the origin plan. */
    public static int pageSize = 10;
    /** Pictures kept ahead in the feed plan's cache window. */
    public static int batchSize = 5;

    public static boolean isDebugMode() {
        return BuildConfig.DEBUG;
    }

    public static boolean isDebug() {
        return isDebugMode();
    }

    public static boolean isDebugLogEnabled() {
        return isDebugMode();
    }

    public static boolean isLogEnabled() {
        return isDebugMode();
    }
}
