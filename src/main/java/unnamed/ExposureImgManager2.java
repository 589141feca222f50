/*
 * Process-wide singleton that routes exposure image ids to one of two lazily built strategy
 * objects. The passive one is used when the source string equals
 * "source_from_passive_lock_screen", and the active one for any other source. addExposureImg posts
 * each addition to the main looper, while pullImgList passes the source and code to a background
 * SingleSource that runs the shared CacheStore. Queries and clears pick the strategy with the same
 * source test, and reset drops both strategies so the next call rebuilds them.
 */
package unnamed;

import androidx.annotation.Nullable;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * 根据策略上报曝光的模块
 * 这里采用双重校验单例方式
 */
public class ExposureImgManager2 implements  ExposureListener{

    public static final String EMPTY_STRING = "";
    public static final int DEFAULT_LIMIT = 10;
    /**
     * volatile so that a thread reading the instance without the lock sees it fully built.
     */
    public static volatile ExposureImgManager2 instance;
    public String tag = "CExposureImg-Manager";
    public ExposureImageCache passiveStrategy;
    public ExposureImageCache activeStrategy;
    public CacheStore cache = new CacheStore();

    /**
     * 这里采用了双重校验的方式
     *
     * @return ExposureImgManager2
     */
    public static ExposureImgManager2 getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two racing threads from each constructing one.
        if (instance == null) {
            synchronized (ExposureImgManager2.class) {
                if (instance == null) {
                    instance = new ExposureImgManager2();
                }
            }
        }
        return instance;
    }


    /**
     * @param source 来源
     */
    public final void submitExposure(final String source, final int code) {
        // reportExposure runs on TaskSchedulers.background(), so this method returns before the
        // cache processing happens.
        SingleSource.create(emitter -> reportExposure(source, code, emitter))
                .subscribeOn(TaskSchedulers.background())
                .subscribe();
    }

    private void sendExposure(String from, Context ctx, String imageId) {
        if (TextUtils.equals(from, "source_from_passive_lock_screen")) {//被动锁屏
            ensurePassiveStrategy();
            passiveStrategy.addImageId(ctx, imageId, from);
        } else {
            //找到当前的策略,添加需要曝光的图片ID
            ensureActiveStrategy();
            activeStrategy.addImageId(ctx, imageId, from);
        }
    }

    private void reportExposure(String path, int code, Emitter2<Integer> emitter) throws Throwable {
        getCache().process(AppContextHolder.getContext(), path, code);
        // Only code 22 records the current time under "key_a_last_success_request_passive"; every
        // other code just runs the cache step.
        if (code == 22) {
            //存储最后一次
            PrefsUtils.putLong(AppContextHolder.getContext(), "file_lower_request", "key_a_last_success_request_passive", System.currentTimeMillis());
        }
    }

    @Override
    public void addExposureImg(Context ctx, String imageId, String path) {
        // Posting to the main looper makes strategy creation and addImageId from this path run on
        // the main thread, in posting order.
        new Handler(Looper.getMainLooper()).post(() -> sendExposure(path, ctx, imageId));
    }

    @Override
    public Cursor getCursor(Context ctx, @Nullable String[] selectionArgs) {
        return ImageDao.getInstance().getProviderCursor(ctx);
    }

    @Override
    public void pullImgList(String path, int code){
        submitExposure(path, code);
    }

    @Override
    public void preloadImgList() {

    }

    @Override
    public void attach(Context ctx) {

    }


    public void clearExposure(String strategy) {
        if (TextUtils.equals(strategy, "source_from_passive_lock_screen")) {
            // Only a strategy that already exists is cleared; none is created just to be emptied.
            if (passiveStrategy != null)
                passiveStrategy.clearAll();
        } else {
            if (activeStrategy != null)
                activeStrategy.clearAll();
        }
    }


    /**
     * The next send or query rebuilds a fresh strategy through ensureActiveStrategy or
     * ensurePassiveStrategy.
     */
    public void reset() {
        passiveStrategy = null;
        activeStrategy = null;
    }

    public CacheStore getCache() {
        if (cache == null) {
            cache = new CacheStore();
        }
        return cache;
    }


    public String getExposureInfo(String which) {
        return queryExposure(EMPTY_STRING, which);
    }




    /**
     * 按来源选择策略并查询曝光图片信息
     *
     * @param what 来源
     */
    public String queryExposure(String policy, String what) {
        if (TextUtils.equals(what, "source_from_passive_lock_screen")) {
            ensurePassiveStrategy();
            return passiveStrategy.getWrapperExposureImgList2(policy);
        } else {
            ensureActiveStrategy();
            return activeStrategy.getWrapperExposureImgList2(policy);
        }
    }


    public void ensureActiveStrategy(){
        if (activeStrategy == null) {
            activeStrategy = new ActiveExposureStrategy();
        }
    }

    public void ensurePassiveStrategy(){
        if (passiveStrategy == null) {
            passiveStrategy = new ExposureImgPassiveConfig();
        }
    }

}
