package unnamed;

import android.content.Context;

/**
 * The picture updater of the feed plan (ExposureImgManager2): pulls the next page of pictures for
 * the given source and action into the picture store.
 */
public class CacheStore extends ImgUpdater {

    public void process(Context context, String from, int action) {
        updateImgs(context, from, action, "", 0);
    }
}
