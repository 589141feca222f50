package unnamed;

import android.graphics.Bitmap;

/** How a bitmap pool files bitmaps, finds one for a request and picks the one to evict. */
public interface LruPoolStrategy {
    void put(Bitmap bitmap);

    @Nullable3
    Bitmap get(int width, int height, Bitmap.Config config);

    @Nullable3
    Bitmap removeLast();

    String logBitmap(Bitmap bitmap);

    String logBitmap(int width, int height, Bitmap.Config config);

    int getSize(Bitmap bitmap);
}
