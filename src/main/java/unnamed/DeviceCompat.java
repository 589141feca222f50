package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * Screen shape and system bars of the device. "Compact" screens are the older, less tall kind
 * (height at most twice the width); "large" screens are at least 600dp wide in their smaller side.
 */
public class DeviceCompat {
    public final Activity activity;

    public DeviceCompat(Activity activity) {
        this.activity = activity;
    }

    /** True when no navigation bar takes space at the bottom. */
    public static boolean isNavigationBarHidden() {
        Context context = AppContextHolder.getContext();
        return context == null || StatusBarUtils.getNavigationBarHeight(context) == 0;
    }

    public static boolean isFullScreen() {
        return isNavigationBarHidden();
    }

    public static boolean isCompact() {
        int w = Math.min(AppState.screenWidth, AppState.screenHeight);
        int h = Math.max(AppState.screenWidth, AppState.screenHeight);
        return w > 0 && h <= 2 * w;
    }

    public static boolean isCompatDevice() {
        return isCompact();
    }

    public static boolean isLegacyDevice() {
        return isCompact();
    }

    public static boolean isLargeScreen() {
        Context context = AppContextHolder.getContext();
        return context != null
                && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Height of the navigation bar shown at the bottom of this activity, 0 when there is none. */
    public int getNavigationBarHeight(Context context) {
        View decor = activity != null && activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        WindowInsets insets = decor != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? decor.getRootWindowInsets() : null;
        if (insets != null) {
            return insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
        }
        return isNavigationBarHidden() ? 0 : StatusBarUtils.getNavigationBarHeight(context);
    }

    public int getNavBarHeight(Context context) {
        return getNavigationBarHeight(context);
    }

    /** Bottom space that content above the navigation bar keeps free. */
    public int getImageSpec(Context context) {
        return getNavigationBarHeight(context);
    }

    /** Extra lift for pop-ups anchored to the bottom of a tall screen. */
    public int getExtraOffset(Context context) {
        return getNavigationBarHeight(context);
    }
}
