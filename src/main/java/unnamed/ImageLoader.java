package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

/**
 * Decoded lock-screen pictures kept in memory by groupId.
 */
public class ImageLoader {

    public static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * Sized in kilobytes: an eighth of the memory the VM may use.
     */
    public final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount() / 1024;
        }
    };

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Decodes the stored picture of the group into the cache. Null when it is not stored or its
     * file cannot be decoded.
     */
    public Bitmap load(String groupId) {
        Bitmap bitmap = cache.get(groupId);
        if (bitmap != null) {
            return bitmap;
        }
        DetailPageBean bean = DetailPageBeanDao.queryByImageId(AppContextHolder.getContext(), groupId);
        if (bean == null || StringUtils.isEmpty(bean.path)) {
            return null;
        }
        bitmap = BitmapFactory.decodeFile(bean.path);
        if (bitmap != null) {
            cache.put(groupId, bitmap);
        }
        return bitmap;
    }

    public void removeCache(String groupId) {
        if (groupId != null) {
            cache.remove(groupId);
        }
    }
}
