/*
 * Decides which of three lock-screen picture channels a device uses and sends image work to the
 * matching manager. SHOW_ORIGIN is plan "a", SHOW_CARD is plan "b", and SHOW_INFORMATION_FEED or
 * SHOW_NONE count as "c". The static pictorialStrategy is the shared state: switchAB loads the
 * per-user cached value on a worker thread, syncs the account and asks the server, and the answer
 * is applied through setPictorialStrategy. That method enforces the host override, the lock flags
 * and the default-channel rule, and writes the per-user cache in the background. When the channel
 * changes, a listener is registered on the current channel's puller; when the pull ends it
 * notifies system UI and removes itself. Pulls, cursor queries, exposure records and deletions
 * then branch on the current value.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.app.KeyguardManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.gartelin.adsmodule.adbean.AdsPosition;
import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.http.img.ImgListener;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AbortNotify;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_AppConfig;
import com.gartelin.pictorial.strategyb.bean.ABResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 执行通道A, B两套方案的控制类
 */
public class StrategyController {
    public static final String TAG = "StrategyController";

    /**
     * While true, setPictorialStrategy still accepts feed or none values but refuses to switch the
     * in-memory value to SHOW_CARD or SHOW_ORIGIN.
     */
    public static volatile boolean isIntoDefaultStrategy = false; //是否进入默认通道c

    /**
     * Both lock flags are checked against the current value, not the requested one. For example,
     * with the current value SHOW_CARD and this flag true, every later update is ignored in
     * memory.
     */
    public static volatile boolean cardStrategyLocked = false; //为true时b通道策略不允许被修改
    public static volatile boolean originStrategyLocked = false; //为true时a通道策略不允许被修改

    public static final String SOURCE_PASSIVE_LOCK = "source_from_passive_lock_screen";
    public static final String SOURCE_ACTIVE_STORY = "source_from_active_story_screen";

    /**
     * Per-user store name is this prefix plus the uid, so uid "42" reads and writes the store
     * "cache_strategy42"; clearOldUserStrategy and onRegionChanged drop the whole store.
     */
    public static final String CACHE_STRATEGY_PREFIX = "cache_strategy";

    /**
     * Passed where the strategy cache passes its store name, so the used flag lives in one shared
     * store keyed by uid.
     */
    public static final String IS_USE_KEY = "is_use";

    public static final String STRATEGY_NAME_KEY = "strategy_name";

    /**
     * Compared with the channel field of the server result and returned to analytics by
     * getStrategyForBuried.
     */
    public static final String PLAN_A = "a";
    public static final String PLAN_B = "b";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, the minimum gap between strategy requests enforced in
     * getStrategyFromServer.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000; //1天
    public static final long FOUR_HOURS_MILLIS = 4 * 60 * 60 * 1000; //4小时
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference before
     * construction is visible to other threads.
     */
    public static volatile StrategyController instance;

    /**
     * Guards reads and writes of pictorialStrategy in the get, set, read and refresh methods. The
     * routing methods further down read the field without taking it.
     */
    public final Object strategyLock = new Object();
    /**
     * Two worker threads run disk writes, deletions, cache reads and the region check, so two
     * queued tasks can run at the same time.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Memory copy of the used flag per uid, filled on the first disk read and after each
     * successful save.
     */
    public final Map<String, Integer> usedFlags = new ConcurrentHashMap<>();

    /**
     * Starts with the host uploader value when the class loads and is replaced by each disk read
     * or accepted set.
     */
    public static ShowMode pictorialStrategy = new PictorialAppHost().getUploader();

    /**
     * The unsynchronized first check skips locking once the instance exists; the second check
     * inside the lock stops two threads from both constructing one.
     */
    public static StrategyController getInstance() {
        if (instance == null) {
            synchronized (StrategyController.class) {
                if (instance == null) {
                    instance = new StrategyController();
                }
            }
        }
        return instance;
    }

    /**
     * 进入通道A或B的设备拉取图片监听器
     */
    public class PullImgListener implements ImgListener {

        @Override
        public void onPrepare() {

        }

        @Override
        public void onBegin() {

        }

        @Override
        public void onProgress(DetailPageBean b, int prog, int total) {

        }

        /**
         * 拉取图片成功，通知锁屏服务更新
         * @param orderId
         * @param updateId
         * @param newImgCount
         */
        @Override
        public void onEnd(int orderId, int updateId, int newImgCount) {
            // The listener is removed from whichever manager matches the strategy at the time the
            // pull ends, so it reports only one completed pull.
            Logger2.info(TAG, "pull imgs finish, notify system ui " + pictorialStrategy);
            SystemUiNotifier.notifyChange(AppContextHolder.getContext());
            unregisterPullImgListener();
        }

        @Override
        public void onError(int orderId, String errorMsg, Throwable error) {

        }
    }

    /**
     * 获取是否使用过锁屏
     * @return
     */
    public int getUsedFlag() {
        String userId = UserInfo.getInstance().uid;
        // Without a uid there is nothing to key by, so 0 is returned and neither the map nor disk
        // is touched.
        if (TextUtils.isEmpty(userId)) {
            return 0;
        }

        //优先取内存中的，不用每次get全部都过io
        if (usedFlags.containsKey(userId)) {
            // Entries come from put, so the null check only guards against the entry disappearing
            // between the containsKey and get calls.
            Integer tmp = usedFlags.get(userId);
            return tmp != null ? tmp : 0;
        }

        try {
            // A failed read is not cached, so the next call tries the disk again.
            int isUseFlag = PrefsUtils.getInt(AppContextHolder.getContext(), IS_USE_KEY, userId, 0);
            usedFlags.put(userId, isUseFlag);
            return isUseFlag;
        } catch (Exception e) {
            Logger2.error(TAG, "getUsedFlag failed: " + e);
        }

        return 0;
    }

    /**
     * 设置使用锁屏标志位
     * @param userId
     * @param isUseFlag
     */
    public final void saveUsedFlag(final String userId, final int isUseFlag) {
        // The disk write runs later on the executor, and the memory map changes only after it
        // succeeds, so getUsedFlag called right after this may still return the old value.
        try {

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        PrefsUtils.putInt(AppContextHolder.getContext(), IS_USE_KEY, userId, isUseFlag);

                        //也保存到内存
                        usedFlags.put(userId, isUseFlag);
                    } catch (Exception e) {
                        Logger2.error(TAG, "[" + userId + "][" + isUseFlag + "] put failed: " + e);
                    }
                }
            });
        } catch (Exception e) {
            // Catches a failure to queue the task; errors inside the task are logged by the inner
            // catch instead.
            e.printStackTrace();
        }
    }

    /**
     * 获取AB通道策略
     * @return
     */
    public ShowMode refreshStrategyFromAb() {

        // readStrategyFromDisk locks the same monitor again, which Java allows because monitors
        // are reentrant.
        synchronized (strategyLock) {
            //先读一次内存
            Logger2.debug(TAG, "getIntoABPictorialStrategy " + pictorialStrategy.toString());

            //然后读磁盘拿最新的策略
            pictorialStrategy = readStrategyFromDisk();
            Logger2.debug(TAG, "getIntoABPictorialStrategy after cache" + pictorialStrategy.toString());

            // Reports the plan letter only after the disk value has replaced the field, so
            // analytics sees the reloaded channel.
            AppEventReporter.getInstance().setStrategy(getStrategyForBuried());

            return pictorialStrategy;
        }

    }

    /**
     * 从磁盘读取保存的策略名
     * @return
     */
    public final ShowMode readStrategyFromDisk() {
        String userId = UserInfo.getInstance().uid;
        // With no uid and UserInfo already initialized there is no user to read for, so SHOW_NONE
        // is returned without touching the field. Otherwise UserInfo is loaded from disk and the
        // uid is read again.
        if (TextUtils.isEmpty(userId)) {
            boolean spInit = UserInfo.getInstance().initialized;
            Logger2.debug(TAG, "readStrategyFromDisk spInit " + spInit);

            if (spInit) { //已经初始化
                return ShowMode.SHOW_NONE;
            }

            UserInfo.getInstance().load(AppContextHolder.getContext());
            userId = UserInfo.getInstance().uid;
        }

        // A missing entry yields 0, which falls through to SHOW_NONE below. For example, a stored
        // 2 becomes SHOW_CARD, which analytics reports as "b".
        int strategy = getCacheValue(AppContextHolder.getContext(), STRATEGY_NAME_KEY, 0, userId);
        Logger2.debug(TAG, "readStrategyFromDisk " + strategy + " ，userId " + userId);

        synchronized (strategyLock) {
            // Writes the field directly, so the lock flags and the default-channel rule applied by
            // setPictorialStrategy are not applied here.
            if (strategy == 3) {
                pictorialStrategy = ShowMode.SHOW_INFORMATION_FEED;

            } else if (strategy == 2) { //b
                pictorialStrategy = ShowMode.SHOW_CARD;

            } else if (strategy == 1) { //a
                pictorialStrategy = ShowMode.SHOW_ORIGIN;

            } else {
                pictorialStrategy = ShowMode.SHOW_NONE;
            }

            return pictorialStrategy;
        }
    }

    /**
     * 存储策略名
     * @param strategy
     */
    public void setPictorialStrategy(@NonNull final ShowMode strategy, boolean needPersisted) {

        ShowMode localstrategy = strategy;
        synchronized (strategyLock) {
            // If the host uploader reports SHOW_ORIGIN, any requested value is replaced by
            // SHOW_ORIGIN. For example, a request for SHOW_CARD is stored as SHOW_ORIGIN.
            ShowMode tmp = new PictorialAppHost().getUploader();
            if (tmp == ShowMode.SHOW_ORIGIN) {
                localstrategy = ShowMode.SHOW_ORIGIN;
            }
            Logger2.debug(TAG, "setPictorialStrategy isIntoDefaultStrategy " + isIntoDefaultStrategy + ",strategy:" + localstrategy);

            /*
            如果已经默认进入c通道，则不允许更新为a或b
             */
            if (localstrategy != ShowMode.SHOW_CARD && localstrategy != ShowMode.SHOW_ORIGIN) {
                updateStrategyIfAllowed(localstrategy);

            } else {
                if (!isIntoDefaultStrategy) { //如果没有进入过默认的策略c，则允许更新策略

                    updateStrategyIfAllowed(localstrategy);
                }
            }

        }

        //是否需要保存到磁盘
        if (!needPersisted) {
            return;
        }

        final ShowMode savedStrategy = localstrategy;
        executor.execute(new Runnable() {
            @Override
            public void run() {

                // The uid is read when the task runs, and the write is skipped if no user is
                // logged in at that moment.
                String userId = UserInfo.getInstance().uid;
                if (TextUtils.isEmpty(userId)) {
                    return;
                }

                // readStrategyFromDisk maps codes 1, 2 and 3 back to a mode, and any other stored
                // number reads back as SHOW_NONE.
                int cacheValue = savedStrategy.getCode();

                putCacheValue(AppContextHolder.getContext(), STRATEGY_NAME_KEY, cacheValue, userId);
                Logger2.debug(TAG, "setPictorialStrategy " + savedStrategy + " ，userId " + userId);
            }
        });

    }

    /**
     * 当前策略被锁定时不更新
     * @param strategy
     */
    public final void updateStrategyIfAllowed(ShowMode strategy) {
        // Called from setPictorialStrategy while strategyLock is held. If the current value is
        // SHOW_CARD and cardStrategyLocked is set, a request for SHOW_INFORMATION_FEED leaves
        // SHOW_CARD in place.
        if (pictorialStrategy == ShowMode.SHOW_CARD) {
            if (!cardStrategyLocked) {
                pictorialStrategy = strategy;
            }
        } else if (pictorialStrategy == ShowMode.SHOW_ORIGIN) {
            if (!originStrategyLocked) {
                pictorialStrategy = strategy;
            }
        } else {
            pictorialStrategy = strategy;
        }
    }

    public ShowMode getPictorialStrategy() {
        // Taking the lock makes sure a value set on another thread is read here.
        synchronized (strategyLock) {
            //先读一次内存
            Logger2.debug(TAG, "getPictorialStrategy " + pictorialStrategy.toString());

            return pictorialStrategy;
        }

    }

    public ShowMode getShowMode() {
        return getPictorialStrategy();
    }

    public void setShowMode(ShowMode strategy, boolean needPersisted) {
        setPictorialStrategy(strategy, needPersisted);
    }

    /** The plan letter, which analytics sends as the user type. */
    public String getUserType() {
        return getStrategyForBuried();
    }

    /**
     * Returns the plan letter from getStrategyForBuried, the same value as getUserType.
     */
    public String getUserId() {
        return getStrategyForBuried();
    }

    /**
     * Returns 0 when no uid is set or the flag was never stored.
     */
    public int getUseType() {
        return getUsedFlag();
    }

    /**
     * The per-user strategy store is cleared asynchronously; an empty account id does nothing.
     */
    public void removeUser(String accountId) {
        clearOldUserStrategy(accountId);
    }

    /**
     * This and the next three entry points all forward to pullNextImgList with the same arguments.
     */
    public void update(String source, int serviceId) {
        pullNextImgList(source, serviceId);
    }

    public void refreshImages(String source, int serviceId) {
        pullNextImgList(source, serviceId);
    }

    public void report(String source, int serviceId) {
        pullNextImgList(source, serviceId);
    }

    public void recordAction(String source, int serviceId) {
        pullNextImgList(source, serviceId);
    }

    /** A pushed picture was loaded: the lock screen is told to query its pictures again. */
    public void showImage(String imgId) {
        Logger2.debug(TAG, "showImage " + imgId);
        SystemUiNotifier.notifyChange(AppContextHolder.getContext());
    }

    /** Turns the lock-screen picture push (the pictorial switch) on. */
    public void enablePush() {
        PrefsUtils.setPictorialEnabled(AppContextHolder.getContext(), true);
    }

    /** Records that the user finished the open guide. */
    public void onGuideConfirmed() {
        PrefsUtils.setGuideStep(AppContextHolder.getContext(), 1);
    }

    /** Stores a value in the current user's strategy cache. */
    public void putInt(String key, int value) {
        // Writes synchronously on the calling thread into the same per-user store that
        // readStrategyFromDisk reads, so putInt(STRATEGY_NAME_KEY, 2) makes the next disk read
        // return SHOW_CARD.
        putCacheValue(AppContextHolder.getContext(), key, value, UserInfo.getInstance().uid);
    }

    /**
     * 埋点使用的策略名
     * @return
     */
    public String getStrategyForBuried() {
        // Reads the field without strategyLock.
        Logger2.debug(TAG, "getPictorialStrategyForBuried " + pictorialStrategy.toString());

        if (pictorialStrategy == ShowMode.SHOW_ORIGIN) {
            return PLAN_A;
        }

        if (pictorialStrategy == ShowMode.SHOW_CARD) {
            return PLAN_B;
        }

        // Feed and none both report "c"; any other mode gives an empty string.
        if (pictorialStrategy != ShowMode.SHOW_INFORMATION_FEED && pictorialStrategy != ShowMode.SHOW_NONE) {
            return "";
        }

        return "c";
    }

    /**
     * 获取策略名
     */
    public interface StrategyCallback {
        /**
         * May be called synchronously from getStrategyFromServer when the 24-hour gate applies, or
         * later from the HTTP callback.
         */
        void onStrategyResult(ShowMode strategy);
    }

    /**
     * 从服务器获取AB策略
     * @param context
     * @param callback
     */
    public final void getStrategyFromServer(final Context context, final String token, final String userId,
                                       String nickname, final StrategyCallback callback) {

        // A host reporting SHOW_ORIGIN fixes plan a on disk; no request is made and the callback
        // is not called.
        ShowMode tmp = new PictorialAppHost().getUploader();
        if (tmp == ShowMode.SHOW_ORIGIN) {
            setPictorialStrategy(ShowMode.SHOW_ORIGIN, true);
            return;
        }
        //没有网络
        if (!NetworkUtils.isConnected()) {
            // When offline it returns without calling the callback, so the caller gets no result.
            return;
        }

        //开启了a通道时不受下面的限制
        if (!isOriginPlanEnabled()) {
            //已经是a通道，或距离上次请求不到一天，不允许去调用接口
            if (getPictorialStrategy() == ShowMode.SHOW_ORIGIN) {

                // If the current value is SHOW_ORIGIN but the used flag is false, no request is
                // made and the callback is not called. Plan a with the used flag set bypasses this
                // check and the 24-hour gate.
                Logger2.error(TAG, "getStrategyFromServer, already plan a");

                return;
            }

            // The timestamp is written only after a response with status 0, so failed requests do
            // not start the 24-hour window. Last success at 10:00 and now 09:00 the next day gives
            // 23 hours, which is under 24, so the current value is returned.
            long lastRequestTimeMillis = PrefsUtils.getLong(AppContextHolder.getContext(), "file_lower_request",
                    "key_last_request_ab", 0L);
            if (System.currentTimeMillis() - lastRequestTimeMillis < ONE_DAY_MILLIS) {
                Logger2.error(TAG, "getStrategyFromServer interval time less than 24");

                callback.onStrategyResult(pictorialStrategy);
                return;
            }
        }

        Map<String, Object> map = new HashMap<>();
        // An empty argument falls back to the stored account values for the request.
        map.put("userId", !TextUtils.isEmpty(userId) ? userId : UserInfo.getInstance().uid);
        map.put("token", TextUtils.isEmpty(token) ? UserInfo.getInstance().token : token);

        Observable call = RetrofitHelper.getInstance().createService(ABTestService.class).getStrategy(map);
        BaseApi gartelinBaseApi = new BaseApi();
        // The request runs on the ThreadPoolManager scheduler and the callbacks run on the
        // main-thread scheduler.
        gartelinBaseApi.doHttp_v2(context, call, ThreadPoolManager.getScheduler(), Scheduler.mainThread(),
                new HttpCallback<BaseBean<ABResult>>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger2.error(TAG, "getStrategyFromServer onError " + e);

                        // Sets the feed channel only if nothing is chosen yet, but the callback
                        // always receives SHOW_INFORMATION_FEED, whatever the current value.
                        setDefaultStrategyIfNone(true);
                        if (callback != null) {
                            callback.onStrategyResult(ShowMode.SHOW_INFORMATION_FEED);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onDataFailed(String msg) {
                        Logger2.error(TAG, "getStrategyFromServer onDataFailed " + msg);

                        setDefaultStrategyIfNone(true);
                        if (callback != null) {
                            callback.onStrategyResult(ShowMode.SHOW_INFORMATION_FEED);
                        }
                    }

                    @Override
                    public void onNetError() {

                        // Unlike onError and onDataFailed, no default strategy is set here; only
                        // the callback receives SHOW_INFORMATION_FEED.
                        Logger2.error(TAG, "getStrategyFromServer onNetError");

                        if (callback != null) {
                            callback.onStrategyResult(ShowMode.SHOW_INFORMATION_FEED);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public BaseBean<ABResult> transform(BaseBean<ABResult> response) {
                        return response;
                    }

                    @Override
                    public void onSuccess(BaseBean<ABResult> response) {

                        // A non-zero header code is handled like a failure, and the request time
                        // is not recorded.
                        if (response.getHeader().getResCode() != 0) {
                            setDefaultStrategyIfNone(true);
                            if (callback != null) {
                                callback.onStrategyResult(ShowMode.SHOW_INFORMATION_FEED);
                            }

                            return;
                        }

                        ABResult result = response.getBody();
                        Logger2.error(TAG, "getStrategyFromServer onSuccess " + result.getStatus());

                        if (result.getStatus() != 0) { //返回不为0，走默认c方案
                            setDefaultStrategyIfNone(true);
                            if (callback != null) {
                                callback.onStrategyResult(ShowMode.SHOW_INFORMATION_FEED);
                            }

                            return;
                        }

                        Logger2.error(TAG, "getStrategyFromServer " + result.channel + " ,isUsed " + result.isUsed);

                        PrefsUtils.putLong(AppContextHolder.getContext(), "file_lower_request",
                                "key_last_request_ab", System.currentTimeMillis());

                        // Stores the flag under the userId argument as given, not the fallback uid
                        // used in the request.
                        saveUsedFlag(userId, result.isUsed);
                        UseFlagManager.getInstance().update(userId, result.isUsed, "registerAB");
                        // The letter before the change is compared with the server channel at the
                        // end. Before "c" and channel "b" triggers a pull; channel "c" on a feed
                        // device does not.
                        String strategyBefore = getStrategyForBuried();

                        if (PLAN_B.equals(result.channel)) { //b
                            setPictorialStrategy(ShowMode.SHOW_CARD, true);
                            if (callback != null) {
                                callback.onStrategyResult(ShowMode.SHOW_CARD);
                            }

                        } else if (PLAN_A.equals(result.channel)) { //原图模式
                            setPictorialStrategy(ShowMode.SHOW_ORIGIN, true);
                            if (callback != null) {
                                callback.onStrategyResult(ShowMode.SHOW_ORIGIN);
                            }

                        } else { //c

                            setPictorialStrategy(ShowMode.SHOW_INFORMATION_FEED, true);
                            if (callback != null) {
                                callback.onStrategyResult(ShowMode.SHOW_INFORMATION_FEED);
                            }

                            // This flag is set true when ReadCacheTask loads a cached SHOW_CARD,
                            // so a device moving from b to c logs in as guest here.
                            Boolean isUsed = PhotoAlbum.INSTANCE.getMigrateFlag();
                            if (isUsed != null && isUsed) {
                                Logger2.debug(TAG, "getStrategyFromServer isUseBPhotoAlbumUser ");

                                try {
                                    GuestLoginHelper.login(AppContextHolder.getContext());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Runs after every successful status-0 response, whichever branch set the
                        // strategy.
                        pullImgAfterChangeProgram(strategyBefore, result.channel);
                    }


                });
    }

    /**
     * 判断本地最新策略是否与新策略不一致，如果不一致，则需要拉取
     * @param newStrategy
     */
    public final void pullImgAfterChangeProgram(String preStrategy, String newStrategy) {

        Logger2.error(TAG, "pullImgAfterChangeProgram " + preStrategy + " , channel " + newStrategy);
        // TextUtils.equals handles nulls, so two null letters count as equal and skip the pull.
        if (TextUtils.equals(preStrategy, newStrategy)) {
            //新的和旧的一致，不需要拉去图片
            return;
        }

        pullImgAndRegister();
    }

    /**
     * 拉取图片，并且注册监听器
     */
    public void pullImgAndRegister() {

        //注册拉取图片结果监听器
        registerPullImgListener();

        //拉取图片
        PushSettings.getInstance().pullNextImgList("auto_normal", 22);
    }

    /**
     * 注册拉取图片结果监听器
     */
    public void registerPullImgListener() {
        // A new listener replaces any earlier one on the chosen manager. Plan a uses
        // PullImgManager, plan b uses the pull task of ExposureImgManager3, and every other value
        // uses ExposureImgManager2.
        Logger2.debug(TAG, "registerPullImgListener " + pictorialStrategy);

        if (pictorialStrategy == ShowMode.SHOW_ORIGIN) {
            PullImgManager.getInstance().setImgListener(new PullImgListener());

        } else if (pictorialStrategy == ShowMode.SHOW_CARD) {
            ExposureImgManager3.getInstance().getExposureCache().getPullTask().setImgListener(new PullImgListener());

        } else {
            ExposureImgManager2.getInstance().getCache().setImgListener(new PullImgListener());
        }
    }

    /**
     * 注销拉取图片结果监听器
     */
    public void unregisterPullImgListener() {

        // Follows the same branching as registerPullImgListener, based on the value at call time.
        if (pictorialStrategy == ShowMode.SHOW_ORIGIN) {
            PullImgManager.getInstance().setImgListener(null);

        } else if (pictorialStrategy == ShowMode.SHOW_CARD) {
            ExposureImgManager3.getInstance().getExposureCache().getPullTask().setImgListener(null);

        } else {
            ExposureImgManager2.getInstance().getCache().setImgListener(null);
        }
    }

    /**
     * 获取启动目标activity所需要的各项策略
     */
    public void switchAB() {
        try {
            // Defaults to enabled when the switch was never stored; if reading it throws, nothing
            // is scheduled.
            boolean isPictorial = PrefsUtils.isPictorialEnabled(AppContextHolder.getContext(), true);
            Logger2.warn(TAG, "switchAB () " + "isPictorial " + isPictorial);
            if (isPictorial) {

                executor.execute(new ReadCacheTask());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the cached strategy without persisting it, since it came from disk, then syncs the
     * account, which leads to the server request.
     */
    public class ReadCacheTask implements Runnable {
        @Override
        public void run() {
            //先读一次磁盘缓存的策略
            ShowMode localStrategy = readStrategyFromDisk();
            Logger2.info(TAG, "read cache strategy " + localStrategy.toString());
            // readStrategyFromDisk has already written the field; passing the value through
            // setPictorialStrategy re-applies the host override, and SHOW_NONE is skipped.
            if (localStrategy != ShowMode.SHOW_NONE) {
                if (localStrategy == ShowMode.SHOW_CARD) {
                    PhotoAlbum.INSTANCE.setMigrateFlag(true);
                }
                setPictorialStrategy(localStrategy, false);
            }

            syncAccountInfo();
        }
    }

    public final void syncAccountInfo() {
        // Chain of calls: account sync, then the server strategy, then the ad setup in the
        // strategy callback.
        AccountHelper.syncAccountInfo(userInfo -> {
            Logger2.info(TAG, "read disk token " + (TextUtils.isEmpty(userInfo.token) ? "empty" : "***")
                    + " ,mUID " + userInfo.uid);
            getStrategyFromServer(AppContextHolder.getContext(), userInfo.token, userInfo.uid, userInfo.nickname, localStrategy1 ->
                    initHkAdIfPictorial(userInfo, localStrategy1));
        });
    }

    private void initHkAdIfPictorial(UserInfo account, ShowMode newStrategy) {
        // The ad setup runs only when the host reports isReported as true; the strategy passed in
        // does not affect it.
        if (new PictorialAppHost().isReported()) {
            initHkAd(account);
        }
    }

    /**
     * 策略为空时设置默认策略
     * @param isNeedSave 是否保存状态
     */
    public final void setDefaultStrategyIfNone(boolean isNeedSave) {
        // Only an empty choice is replaced, so a chosen plan a or b survives request failures.
        if (getPictorialStrategy() == ShowMode.SHOW_NONE) {
            setPictorialStrategy(ShowMode.SHOW_INFORMATION_FEED, isNeedSave);
        }
    }

    /**
     * 判断是否需要保持a方案
     * @return boolean 返回true表示需要保持a方案，不会修改ab测试
     */
    public final boolean isOriginPlanEnabled() {
        // True only when plan a is current and the used flag is set; either one alone keeps the
        // request gate active.
        return getPictorialStrategy() == ShowMode.SHOW_ORIGIN && UseFlagManager.getInstance().isUsed();
    }

    public final void initHkAd(UserInfo account) {
        Logger3.error("HkAdLoad", "initHkAd account empty:" + (account == null));
        if (account == null) {
            return;
        }
        // No ad position is requested for plan b; plan a sends "a" and every other value sends
        // "c".
        if (getPictorialStrategy() != ShowMode.SHOW_CARD) {
            final String strategyName = getPictorialStrategy() == ShowMode.SHOW_ORIGIN ? PLAN_A : "c";
            AdsPositionLoader.getInstance().getAdsPosition(AppContextHolder.getContext(), account.uid, strategyName, 1,
                    new AdsPositionCallback() {
                        @Override
                        public void onFailed(String msg) {
                        }

                        @Override
                        public void onLoaded(AdsPosition position) {
                            // Only the first position in the result is preloaded, and nothing is
                            // preloaded while the keyguard is shown.
                            if (position != null && position.hasAdPosition()) {
                                //锁屏状态下不预加载
                                if (isScreenLocked(AppContextHolder.getContext())) {
                                    return;
                                }
                                AdPreloader.getInstance().setAppId(AdConstants.APP_ID).setUserId(account.uid)
                                        .setStrategy(strategyName)
                                        .preload(position.result.get(0), AdPreloadReason.PRELOAD_AFTER_INIT_LOCATION_CONFIG);
                            }
                        }
                    });

        }
    }

    /**
     * 锁屏时预加载图片
     */
    public void preloadImgListFromLock() {
        // Plan a preloads through ExposureImgManager here, while its pull listener lives on
        // PullImgManager.
        Logger2.debug(TAG, "preloadImgListFromLock，pictorialStrategy " + pictorialStrategy);

        if (pictorialStrategy == ShowMode.SHOW_CARD) {
            ExposureImgManager3.getInstance().preloadImgList();

        } else if (pictorialStrategy == ShowMode.SHOW_ORIGIN) {
            ExposureImgManager.getInstance().preloadImgList();

        } else {
            ExposureImgManager2.getInstance().preloadImgList();
        }
    }

    /**
     * 给系统锁屏服务提供图片
     * @param context 上下文
     * @param projection 要查询的项
     * @return Cursor
     */
    public Cursor provideImgForSystemUI(Context context, @Nullable String[] projection) {
        // The cursor comes from the manager for the current value. Feed, none and any other value
        // go to ExposureImgManager2.
        Logger2.debug(TAG, "providerImgForSystemUI " + pictorialStrategy);

        if (pictorialStrategy == ShowMode.SHOW_CARD) { //b通道->B
            return ExposureImgManager3.getInstance().getCursor(context, projection);

        } else if (pictorialStrategy == ShowMode.SHOW_ORIGIN) { //a方案
            return ExposureImgManager.getInstance().getCursor(context, projection);

        } else { //c通道走分页补图

            return ExposureImgManager2.getInstance().getCursor(context, projection);
        }
    }

    /**
     * The exposure record goes to the manager for the current strategy, using the same branching
     * as provideImgForSystemUI.
     */
    public void addExposureImg(Context context, String id, String source) {

        Logger2.debug(TAG, "addExposureImgList imgId " + id + " ,fromSource " +
                source + " ，pictorialStrategy " + pictorialStrategy);

        //添加到曝光
        if (pictorialStrategy == ShowMode.SHOW_CARD) { //b通道->B
            ExposureImgManager3.getInstance().addExposureImg(context, id, source);

        } else if (pictorialStrategy == ShowMode.SHOW_ORIGIN) { //a方案
            ExposureImgManager.getInstance().addExposureImg(context, id, source);

        } else { //c通道
            ExposureImgManager2.getInstance().addExposureImg(context, id, source);
        }
    }

    public void deleteImg(String id) {
        Logger2.debug(TAG, "deleteImg imgId " + id + " ，pictorialStrategy " + pictorialStrategy);

        // An empty id returns before any work is queued.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        // The branch is chosen from the strategy at the time the task runs, which can differ from
        // the strategy at the call.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int delDataBaseResult = -1;
                boolean delImgResult;
                if (pictorialStrategy == ShowMode.SHOW_CARD) { //b通道->B
                    try {
                        delDataBaseResult = PullImgManager.getInstance().countImgs(AppContextHolder.getContext(), id);
                        // The id is used directly as the file name inside the image directory.
                        delImgResult = CardImgFileUtils.deleteFile(new File(CardImgFileUtils.getImgDir(AppContextHolder.getContext(), "") + id));

                        Logger2.debug(TAG, "deleteImg imgId " + id + " ，delDataBaseResult " + delDataBaseResult +
                                " ,delImgResult " + delImgResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (pictorialStrategy == ShowMode.SHOW_ORIGIN) { //a方案
                    try {
                        delDataBaseResult = PullImgManager.getInstance().countImgs(AppContextHolder.getContext(), id);
                        int delDataBaseResult2 = PullImgManager.getInstance().getImgMode(AppContextHolder.getContext(), id);
                        File file = new File(FileUtils2.getImgDir(AppContextHolder.getContext()) + id);
                        delImgResult = FileUtils2.deleteFile(file);

                        Logger2.debug(TAG, "deleteImg imgId " + id + " ，delDataBaseResult " + delDataBaseResult +
                                " ，delDataBaseResult2 " + delDataBaseResult2 + " ,delImgResult " + delImgResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else { //c通道
                    try {
                        // Only the c branch removes a database row through ImageDao; a failure in
                        // any branch is printed and the next task still runs.
                        delDataBaseResult = ImageDao.getInstance().deleteById(AppContextHolder.getContext(), id);

                        File file = new File(FileUtils2.getImgDir(AppContextHolder.getContext()) + id);
                        delImgResult = FileUtils2.deleteFile(file);
                        Logger2.debug(TAG, "deleteImg imgId " + id + " ，delDataBaseResult " + delDataBaseResult +
                                " ,delImgResult " + delImgResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 拉取图片
     * @param source 拉取图片的来源
     * @param serviceId 拉取图片消息的id
     */
    public void pullNextImgList(String source, int serviceId) {
        try {
            // If reading the switch throws, execution continues as if the switch were enabled.
            boolean isPictorial = PrefsUtils.isPictorialEnabled(AppContextHolder.getContext(), true);
            Logger2.warn(TAG, "pullNextImgList " + "isPictorial " + isPictorial);
            if (!isPictorial) { //非图集界面
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger2.debug(TAG, "pullNextImgList " + source + " ，action " +
                serviceId + " ，pictorialStrategy " + pictorialStrategy);

        if (pictorialStrategy == ShowMode.SHOW_CARD) { //b通道->B
            // Plan b pulls only for these five sources; any other source does nothing for this
            // channel.
            if ("story_click_use".equals(source)
                    || "auto_network".equals(source)
                    || "lock_load_more".equals(source)
                    || "auto_normal".equals(source)
                    || "manual".equals(source)) {
                ExposureImgManager3.getInstance().pullImgList(source, serviceId);
                ExposureImgManager3.getInstance().getImgPuller().pullNext();
            }

        } else if (pictorialStrategy == ShowMode.SHOW_ORIGIN) { //a方案
            // A device using the user album never pulls; a "manual" request ends the registered
            // listener at once with zeros, which notifies system UI and unregisters it.
            if (PhotoAlbum.INSTANCE.isUserAlbumUsed(AppContextHolder.getContext())) {
                if ("manual".equals(source)) {
                    ImgListener listener = PullImgManager.getInstance().getImgListener();
                    if (listener != null) {
                        listener.onEnd(0, 0, 0);
                    }
                }
                return;
            }
            // Pull state is reset for every service id except 22.
            if (22 != serviceId) {
                PullStateManager.getInstance().reset();
            }
            ExposureImgManager.getInstance().pullImgList(source, serviceId);

        } else { //c通道走分页补图
            // Plan c pulls only for these five sources.
            if ("auto_network".equals(source)
                    || "auto_normal".equals(source)
                    || "manual".equals(source)
                    || "plan_c_init_img".equals(source)
                    || "plan_c_guest_login_success".equals(source)
            ) {
                ExposureImgManager2.getInstance().pullImgList(source, serviceId);
            }
        }

        // Service id 22 also starts the holiday wallpaper request for every channel, except when
        // the user-album branch above has already returned.
        if (22 == serviceId) {
            pullImgListAsync();
        }
    }

    /**
     * 在子线程中请求并下载节日壁纸
     */
    public void pullImgListAsync() {
        // The request runs on the io scheduler and the caller does not wait for it.
        TypedSingleSource.createTyped(emitter -> requestHolidayImgs(emitter)).subscribeOn(Scheduler.io()).subscribe();
    }

    public static void requestHolidayImgs(Emitter2 emitter) throws Throwable {
        Logger2.error(TAG, "pullNextImgList HolidayWallpaperApi requestAndDownloadImg()");
        new HolidayWallpaperApi().requestAndDownloadImg(AppContextHolder.getContext(), "", 0, "", 0);
    }

    /**
     * 删除旧用户的策略缓存
     * @param accountId
     */
    public void clearOldUserStrategy(String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            return;
        }

        try {

            executor.execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        // Removes the whole per-user strategy store, including anything written
                        // through putInt. The used flag store and the usedFlags map are left as
                        // they are.
                        PrefsUtils.clear(AppContextHolder.getContext(), CACHE_STRATEGY_PREFIX + accountId);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Logger2.error(TAG, "clearOldUserStrategy finish " + accountId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 存入用户的策略缓存值
     */
    public final void putCacheValue(Context ctx, String key, int value, String userId) {
        try {
            // A failed write is only logged, and the caller cannot tell that it failed.
            PrefsUtils.putInt(ctx, CACHE_STRATEGY_PREFIX + userId, key, value);
        } catch (Exception e) {
            Logger2.error(TAG, "[" + key + "][" + value + "] put failed: " + e);
        }
    }

    /**
     * 获取用户的策略缓存值
     */
    public final int getCacheValue(Context ctx, String key, int defValue, String userId) {
        try {
            // Any exception returns defValue, so a read failure looks the same as a missing entry.
            return PrefsUtils.getInt(ctx, CACHE_STRATEGY_PREFIX + userId, key, defValue);
        } catch (Exception e) {
            Logger2.error(TAG, "[" + key + "][" + defValue + "] get failed: " + e);
        }

        return defValue;
    }

    public void getConfig(final AccountHelper.ConfigCallback listener) {

        // Uses the stored account values directly, with no fallback when they are empty.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserInfo.getInstance().uid);
        params.put("token", UserInfo.getInstance().token);
        params.put("settingType", "all");

        Observable call = RetrofitHelper.getInstance().createService(ApiService.class).getOnOffList(params);
        BaseApi gartelinBaseApi = BaseApi.getInstance();
        // Both the request and the callbacks use the ThreadPoolManager scheduler, so the listener
        // is not called on the main thread.
        gartelinBaseApi.doHttp_v2(AppContextHolder.getContext(), call, ThreadPoolManager.getScheduler(), ThreadPoolManager.getScheduler(), new HttpCallback<BaseBean<ResponseBody_AppConfig>>() {
            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onResult(false);
                }
            }

            @Override
            public void onComplete() {}

            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public BaseBean<ResponseBody_AppConfig> transform(BaseBean<ResponseBody_AppConfig> response) {
                return response;
            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_AppConfig> response) {
                // True requires header code 0, a body, status 0 and at least one entry whose
                // onOffType is "guest". For example, types ["x", "guest"] give true, and every
                // other path gives false.
                if (response.getHeader().getResCode() == 0 && response.getBody() != null) {
                    if (response.getBody().getStatus() == 0) {
                        boolean isNotify = false;
                        List<AbortNotify> listAbortNotify = response.getBody().listAbortNotify;
                        if (listAbortNotify != null && listAbortNotify.size() > 0) {
                            for (AbortNotify abortNoti : listAbortNotify) {
                                if ("guest".equals(abortNoti.onOffType)) {
                                    isNotify = true;
                                    break;
                                }
                            }

                        }
                        if (listener != null) {
                            listener.onResult(isNotify);
                        }

                    } else {
                        if (listener != null) {
                            listener.onResult(false);
                        }
                    }


                } else {
                    if (listener != null) {
                        listener.onResult(false);
                    }
                }


            }

            @Override
            public void onNetError() {
                if (listener != null) {
                    listener.onResult(false);
                }
            }

            @Override
            public void onDataFailed(String msg) {
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });
    }

    public final boolean isScreenLocked(Context context) {
        // Asks the keyguard service whether input is restricted; true means the lock screen is
        // shown.
        KeyguardManager kgmr = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        Logger3.debug("keyGard", "屏幕状态" + kgmr.inKeyguardRestrictedInputMode());
        //判断是否锁屏
        return kgmr.inKeyguardRestrictedInputMode();
    }

    /**
     * 异步检查地区是否变化
     */
    public void checkRegionAsync() {
        // Runs on the shared pool.
        executor.execute(this::onRegionChanged);
    }

    private void onRegionChanged() {

        // An empty stored region means this is the first check, which only records the region and
        // returns.
        String preRegion = PrefsUtils.getString(AppContextHolder.getContext(), "file_lower_request", "preRegion", "");
        String region = PackageUtils.getRegionFromSystemProperties();
        if (TextUtils.isEmpty(preRegion) || !preRegion.equals(region)) {
            Logger2.info(TAG, "preRegion " + preRegion + " , region " + region);

            PrefsUtils.putString(AppContextHolder.getContext(), "file_lower_request", "preRegion", region);
            if (TextUtils.isEmpty(preRegion)) {
                return;
            }
            // These keys and stores are cleared only when a region change follows a stored earlier
            // region.
            PrefsUtils.remove(AppContextHolder.getContext(), "file_lower_request", "key_a_last_success_request_passive");
            PrefsUtils.clear(AppContextHolder.getContext(), "c_exposure_img_sp_fire");

            //清除当前账号的缓存
            UserInfo account = UserInfo.getInstance();
            if (!TextUtils.isEmpty(account.uid)) {
                // Dropping the request time lets the next getStrategyFromServer call skip the
                // 24-hour gate. The per-user stores are cleared only for a logged-in uid, and the
                // in-memory strategy is left as it is.
                PrefsUtils.remove(AppContextHolder.getContext(), "file_lower_request", "key_last_request_ab");
                PrefsUtils.clear(AppContextHolder.getContext(), CACHE_STRATEGY_PREFIX + UserInfo.getInstance().uid);
                PrefsUtils.clear(AppContextHolder.getContext(), "exposureimg_" + account.uid);
                PrefsUtils.clear(AppContextHolder.getContext(), "exposure_story_img_" + account.uid);
            }

            // If the guest login throws, the cache clear and the notification are skipped, but the
            // pull below still runs.
            try {
                GuestLoginHelper.login(AppContextHolder.getContext());
                ImgCacheCleaner.clear(AppContextHolder.getContext());
                SystemUiNotifier.notifyChange(AppContextHolder.getContext());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The pull is registered against whatever strategy is current, since clearing the
            // stores does not change the field.
            pullImgAndRegister();
        }
    }

}
