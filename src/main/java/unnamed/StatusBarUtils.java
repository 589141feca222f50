package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar look: colour, dark or light icons, and whether the page is drawn behind the bar;
 * also the system bar heights and the night-mode check the colour choices depend on.
 */
public class StatusBarUtils {

    /**
     * Colours the status bar. lightBar asks for dark icons (for a light bar colour); drawBehind
     * lays the page out under the status bar.
     */
    public static void setStatusBar(Window window, int color, boolean lightBar, boolean drawBehind) {
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (lightBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (drawBehind) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setStatusBar(Window window, int color, boolean lightBar) {
        setStatusBar(window, color, lightBar, false);
    }

    public static void setStatusBarColor(Window window, int color, boolean lightBar) {
        setStatusBar(window, color, lightBar, false);
    }

    public static void applyStatusBar(Window window, int color, boolean lightBar) {
        setStatusBar(window, color, lightBar, false);
    }

    public static void applyStyle(Window window, int color, boolean lightBar) {
        setStatusBar(window, color, lightBar, false);
    }

    public static void setStatusBarStyle(Window window, int color, boolean lightBar, boolean drawBehind) {
        setStatusBar(window, color, lightBar, drawBehind);
    }

    public static void setWindowStyle(Window window, int color, boolean lightBar, boolean drawBehind) {
        setStatusBar(window, color, lightBar, drawBehind);
    }

    public static boolean isNightMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isDarkMode(Context context) {
        return isNightMode(context);
    }

    /** Dark icons (light status bar) outside night mode. */
    public static boolean getStatusBarMode(Context context) {
        return !isNightMode(context);
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimension(context, "navigation_bar_height");
    }

    private static int systemDimension(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
