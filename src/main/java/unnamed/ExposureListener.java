package unnamed;

import android.content.Context;
import android.database.Cursor;

/**
 * What StrategyController asks of the picture plan in use: record an exposed picture, give the
 * lock screen its cursor, pull new pictures, preload, and attach.
 */
public interface ExposureListener {

    void addExposureImg(Context context, String imageId, String source);

    Cursor getCursor(Context context, String[] projection);

    void pullImgList(String source, int action);

    void preloadImgList();

    void attach(Context context);
}
