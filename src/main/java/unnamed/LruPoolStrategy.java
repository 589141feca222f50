package unnamed;

import androidx.annotation.Nullable;
import android.graphics.Bitmap;

/** How a bitmap pool files bitmaps, finds one for a request and picks the one to evict. */
public interface LruPoolStrategy {
    void put(Bitmap bitmap);

    @Nullable
    Bitmap get(int width, int height, Bitmap.Config config);

    @Nullable
    Bitmap removeLast();

    String logBitmap(Bitmap bitmap);

    String logBitmap(int width, int height, Bitmap.Config config);

    int getSize(Bitmap bitmap);
}
