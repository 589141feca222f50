/*
 * Creates a CursorWindow, choosing the constructor by the running API level. From 28 on, the
 * requested size is passed; below 28 the size argument is ignored and only the name is used. The
 * constructor calls sit in nested holder classes, so the newer API is only reached after the
 * version check passes.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;
import android.database.CursorWindow;
import android.os.Build;

/**
 * This utility class provides helper methods for creating {@link CursorWindow}
 * instances with a given name and window size.
 */
public final class CursorWindows {

    @NonNull
    public static CursorWindow createCursorWindow(@Nullable String name, long windowSize) {
        // The two-argument constructor exists from API 28, so older devices must take the
        // one-argument path.
        if (Build.VERSION.SDK_INT >= 28) {
            return CursorWindowApi28.create(name, windowSize);
        }
        return CursorWindowApi15.create(name);
    }

    @RequiresApi(15)
    public static class CursorWindowApi15 {

        @DoNotInline
        public static CursorWindow create(String name) {
            return new CursorWindow(name);
        }
    }

    @RequiresApi(28)
    public static class CursorWindowApi28 {
        @DoNotInline
        public static CursorWindow create(String name, long windowSizeBytes) {
            return new CursorWindow(name, windowSizeBytes);
        }
    }
}
