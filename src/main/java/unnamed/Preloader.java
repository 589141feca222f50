package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.List;

/**
 * Warms the image cache for the card page: the pictures of the first cards stored on the device
 * are fetched into the disk cache, so they show at once when the page opens. Runs off the main
 * thread.
 */
public class Preloader {

    /** How many of the stored cards are fetched ahead. */
    public static final int PRELOAD_COUNT = 5;

    public void preload(Context context) {
        if (context == null) {
            return;
        }
        List<DetailPageBean> stored = ImageDao.getInstance().loadLocalDatas(context, PrefsUtils.localDataKey);
        if (stored == null) {
            return;
        }
        Context app = context.getApplicationContext();
        for (int i = 0; i < stored.size() && i < PRELOAD_COUNT; i++) {
            String url = stored.get(i).url;
            if (!TextUtils.isEmpty(url)) {
                Glide.with(app).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
            }
        }
    }
}
