package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * One app-wide handler on the main looper (the three field names are the same handler).
 */
public class HandlerHolder {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Handler handler = mainHandler;
    public static final Handler MAIN_HANDLER = mainHandler;
}
