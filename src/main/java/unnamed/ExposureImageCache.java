/*
 * Keeps the ids of images that have been exposed, both in an in-memory list and as a JSON array in
 * preferences. Subclasses choose the preferences file, the key and the log tag. The constructor
 * reloads the saved ids. addImageId skips duplicates, appends the id and queues a rewrite of the
 * whole list. clearAll empties the list and queues a blank write. A single background thread runs
 * all writes in the order they were submitted, so a clear queued after an add is stored last.
 * getWrapperExposureImgList2 returns the ids joined by commas.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ExposureImageCache {

    public static final String SP_KEY = "c_exposure_img_sp_fire";
    /**
     * A copy-on-write list lets the background save iterate while the caller's thread adds ids,
     * with no locking.
     */
    public CopyOnWriteArrayList<String> imageIds = new CopyOnWriteArrayList<>();

    /**
     * A single thread keeps save and clear writes in submission order and off the caller's thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ExposureImageCache() {
        String imageIdsStr = getPrefString(AppContextHolder.getContext(), getPrefKey(), "");
        Logger2.d(getTag(), " new CExposureImgCache():" + imageIdsStr);
        // 初始化时，将Sp中保存的数据重新加载进来
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        // A stored list such as ["a","b"] comes back as two ids. A null or empty result leaves the
        // list empty.
        ArrayList<String> newImageIds = new Gson().fromJson(imageIdsStr, type);
        if (null != newImageIds && !newImageIds.isEmpty()) {
            imageIds.addAll(newImageIds);
        }
    }

    public abstract String getPrefsName();
    public abstract String getPrefKey();
    public abstract String getTag();

    public void addImageId(Context context, String imgId, String fromSource) {
        if (TextUtils.isEmpty(imgId)) {
            Logger2.e(getTag(), " addExposureImgList imgId is empty ");
            return;
        }
        // 如果缓存中已经存在，则跳过，不重复缓存
        if (imageIds.contains(imgId)) {
            Logger2.e(getTag(), " addExposureImgList already exist" + ", imgId " + imgId);
            return;
        }
        try {
            imageIds.add(imgId);
            Logger2.i(getTag(), " addExposureImgList CacheImageList imgId " + imgId
                    + " ,fromSource " + fromSource);
            // 将缓存数据保存到Sp中
            executor.submit(() -> saveToPrefs(context));
        } catch (Exception e) {
            Logger2.e(getTag(), " addExposureImgList() error " + e);
        }
    }

    // 将图片曝光数据保存到Sp中
    private void saveToPrefs(Context context) {
        // Produces a JSON array of every id, for example ["a","b"], which the constructor later
        // parses.
        String json = new Gson().toJson(imageIds);
        String key = getPrefKey();
        putPrefString(context, key, json);
        Logger2.i(getTag(), " addExposureImgList save data to " + key + " success");
    }

    public void clearAll() {
        try {
            imageIds.clear();
            // The in-memory list is emptied at once, and the stored copy is blanked later on the
            // executor.
            executor.submit(this::clearPrefs);
            Logger2.i(getTag(), " clearExposureImgList all success ");
        } catch (Exception e) {
            Logger2.e(getTag(), " clearExposureImgList error " + e);
        }
    }

    private void clearPrefs() {
        // A blank value parses to no ids, so the next instance starts empty.
        putPrefString(AppContextHolder.getContext(), getPrefKey(), "");
    }

    /**
     * 获取上报的图片id，如果当前有id，需要添加进去
     */
    public String getWrapperExposureImgList2(String imgId) {
        Logger2.d(getTag(), "getWrapperExposureImgList() imageId:" + imgId);
        // An id added here goes into memory only. It reaches preferences with the next save that
        // addImageId queues.
        if (!TextUtils.isEmpty(imgId) && !imageIds.contains(imgId)) {
            imageIds.add(imgId);
        }
        StringBuilder sb = new StringBuilder();
        int count = imageIds.size();
        // For example, the ids a, b and c give "a,b,c", and an empty list gives "".
        for (int i = 0; i < count; i++) {
            sb.append(imageIds.get(i));
            if (i != count - 1) {
                sb.append(","); // 不要最后一个的逗号
            }
        }
        String result = sb.toString();
        Logger2.d(getTag(), "getWrapperExposureImgList() result:" + result);
        return result;
    }

    /**
     * Any exception from PrefsUtils is logged, and defaultValue is returned instead.
     */
    public final String getPrefString(Context context, String tag, String defaultValue) {
        try {
            return PrefsUtils.getString(context, getPrefsName(), tag, defaultValue);
        } catch (Exception e) {
            Logger2.e(getTag(), "[" + tag + "][" + defaultValue + "] get string failed: " + e);
        }
        return defaultValue;
    }

    /**
     * A failed write is logged and swallowed, so the caller is never told.
     */
    public final void putPrefString(Context context, String tag, String value) {
        try {
            PrefsUtils.putString(context, getPrefsName(), tag, value);
        } catch (Exception e) {
            Logger2.e(getTag(), "[" + tag + "][" + value + "] put string failed: " + e);
        }
    }
}
