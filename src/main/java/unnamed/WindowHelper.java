package unnamed;

import android.view.Window;
import android.view.WindowManager;

/**
 * Window setup of full-window dialogs.
 */
public class WindowHelper {

    /**
     * Sets how the window uses the display cutout area (a WindowManager.LayoutParams
     * LAYOUT_IN_DISPLAY_CUTOUT_MODE_* value; 3 draws into it on every edge).
     */
    public static void apply(Window window, int cutoutMode) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.layoutInDisplayCutoutMode = cutoutMode;
        window.setAttributes(params);
    }
}
