/*
 * Fetches the ad position config for a user and channel and hands it to a callback, trying three
 * sources in turn: the in-memory copy, a SharedPreferences cache under SP_FILE_NAME that is less
 * than a day old, and then a server request. getAdsPosition is the entry point. If the channel
 * differs from the last one, it discards the memory copy and the cache timestamp, then either
 * answers from memory or calls loadFromServer. The volatile flags loading and hasData control
 * these steps: loading stops overlapping fetches, and hasData says the position field can be
 * served. Results reach callers through applyPosition and failures through reportFailure.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.gartelin.adsmodule.adbean.AdsPosition;
import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告位
 */
public class AdsPositionLoader {

    /**
     * Channel from the previous getAdsPosition call, read by isChannelChanged before it is
     * overwritten.
     */
    public String channel;
    /**
     * Last position passed to applyPosition; it is served from memory only while hasData is true.
     */
    public AdsPosition position;
    /**
     * Volatile so that writes made in the request callbacks are visible to later callers on other
     * threads.
     */
    public volatile boolean loading;
    public volatile boolean hasData;

    public final static String SP_FILE_NAME = "file_ad_config_data";
    public final static String KEY_AD_POSITION = "key_ad_position";
    /**
     * Holds the time of the last successful server load in milliseconds; writing 0 makes any
     * cached config count as expired.
     */
    public final static String KEY_LOAD_TIME = "key_load_ad_config_time";

    //一天更新一次
    public final static long CONFIG_EXPIRE_MS = 24 * 60 * 60 * 1000;

    public static String LOG_TAG = "HkAdLoad_" + "LocationConfig";

    public static volatile AdsPositionLoader instance;

    public AdsPositionLoader() {
    }

    /**
     * Double-checked locking: the volatile field lets callers that skip the lock still see a fully
     * built instance.
     */
    public static AdsPositionLoader getInstance() {
        if (instance == null) {
            synchronized (AdsPositionLoader.class) {
                if (instance == null) {
                    instance = new AdsPositionLoader();
                }
            }
        }
        return instance;
    }

    public void getAdsPosition(final Context context, String userKey, final String channel, int fromType, AdsPositionCallback callback) {
        Logger2.debug(LOG_TAG, "getAdsPosition  " + "广告配置获取" + " fromType:" + fromType + ",channel:" + channel + ",old Channel" + this.channel);

        //如果渠道号有改动，则需要更新配置了
        if (isChannelChanged(channel)) {
            // A new channel makes both the memory copy and the cache stale. Clearing hasData skips
            // the memory step, and a load time of 0 makes the cache look more than a day old.
            hasData = false;
            putLong(context, SP_FILE_NAME, KEY_LOAD_TIME, 0);
        }
        // Stored only after the comparison above, so the check always sees the previous channel.
        this.channel = channel;

        //有数据
        if (hasData) {
            Logger2.debug(LOG_TAG, "getAdsPosition  " + "广告配置获取" + " 内存有数据");
            // Answers from memory without checking the cache age or the network.
            applyPosition(callback, this.position);
            return;
        }

        loadFromServer(context, userKey, channel, callback);
    }

    /**
     * The first call, made while channel is still empty, never counts as a change. So null then
     * "a" gives false, "a" then "b" gives true, and "a" then null gives true.
     */
    public final boolean isChannelChanged(String newChannel) {
        return !TextUtils.isEmpty(this.channel) && !TextUtils.equals(this.channel, newChannel);
    }

    public final void loadFromServer(final Context context, String userKey, String channel, AdsPositionCallback callback) {
        //正在loading
        if (loading) {
            // A second caller during a running fetch gets an immediate failure rather than waiting
            // for the result.
            reportFailure(callback, "ads position loading or config is empty");
            return;
        }

        // These checks run before the cache is read, so with no user key or no network even a
        // fresh cache is not served.
        if (TextUtils.isEmpty(userKey)) {
            reportFailure(callback, "userId empty");
            return;
        }

        //网络错误
        if (!CommonUtil.isActiveNetworkConnected()) {
            reportFailure(callback, "netWorkError");
            return;
        }

        // Set before the cache read. A cache hit clears it right away; otherwise one of the
        // request callbacks clears it.
        loading = true;

        try {
            //先从sp中取数据
            long time = getLong2(context, SP_FILE_NAME, KEY_LOAD_TIME, 0);
            // Example: after a channel change the time is 0, so the difference is far beyond
            // 86,400,000 ms and the server is asked. A load 3 hours earlier (10,800,000 ms) is
            // answered from the cache.
            if (System.currentTimeMillis() - time < CONFIG_EXPIRE_MS) {
                //1天内刷新过，直接返回sp中的数据
                String json = getString2(context, SP_FILE_NAME, KEY_AD_POSITION, null);

                // The anonymous TypeToken subclass supplies the AdsPosition Type that the JSON
                // parser needs.
                AdsPosition adsPosition = JsonUtil.fromJson(json, new TypeToken<AdsPosition>() {
                }.getType());
                Logger2.debug(LOG_TAG, "loadAdPositionFromSP " + "getAdsPosition " + adsPosition.toString());

                loading = false;
                hasData = true;
                applyPosition(callback, adsPosition);
                return;
            }

        } catch (Exception e) {
            // Any failure while reading or parsing the cache is only logged, and control falls
            // through to the server request below.
            Logger2.debug(LOG_TAG, "loadAdPositionFromSP " + "Exception " + e.getMessage());
        }

        //取不到数据则从网络获取
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userKey);
        map.put("channel", channel);

        Logger2.debug(LOG_TAG, "loadAdPositionFromServer " + "getAdsPosition " + "begin ");

        Observable observable = RetrofitHelper.getInstance().createService(AdsPositionService.class).getAdsPosition(map);
        BaseApi api = new BaseApi();
        // Passes the IO scheduler and the main-thread scheduler to the request helper together
        // with the callback.
        api.doHttp_v2(context, observable, ThreadPoolManager.ioScheduler(), Scheduler.mainThread(), new BaseBeanCallback<BaseBean<AdsPosition>>() {
            @Override
            public BaseBean<AdsPosition> convert(BaseBean<AdsPosition> baseBean) {
                // Passes the response bean through unchanged.
                return baseBean;
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(BaseBean<AdsPosition> o) {
                loading = false;

                // Success needs both header resCode 0 and body status 0; any other response is
                // reported as serverError.
                if (o != null && o.getHeader() != null && o.getHeader().resCode == 0
                        && o.getBody() != null && o.getBody().status == 0) {
                    AdsPosition body = o.getBody();

                    Logger2.info(LOG_TAG, "getAdsPosition " + "end " + body.toString());

                    // The callback fires before caching. The JSON and the timestamp are then
                    // saved, so calls within the next day are answered from SharedPreferences.
                    hasData = true;
                    applyPosition(callback, body);

                    //缓存
                    putString(context, SP_FILE_NAME, KEY_AD_POSITION, JsonUtil.toJson(body));
                    putLong(context, SP_FILE_NAME, KEY_LOAD_TIME, System.currentTimeMillis());
                    return;
                }

                // This path clears loading but leaves hasData as it was.
                reportFailure(callback, "serverError");
            }

            @Override
            public void onDataFailed(String msg) {
                // The remaining failure callbacks clear both flags, so the next getAdsPosition
                // tries the cache or the server again.
                reportFailure(callback, msg);
                loading = false;
                hasData = false;
            }

            @Override
            public void onError(Throwable e) {
                reportFailure(callback, "onError:" + e.toString());
                loading = false;
                hasData = false;
            }

            @Override
            public void onNetError() {
                reportFailure(callback, "onNetError");
                loading = false;
                hasData = false;
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Always logs; a null callback gets nothing more.
     */
    public final void reportFailure(AdsPositionCallback callback, String s) {
        Logger2.error(LOG_TAG, "onHkAdPositionConfigFailed " + s);
        if (callback != null) {
            callback.onFailed(s);
        }
    }

    /**
     * The position is stored even without a callback, so the memory step can serve it later.
     */
    public final void applyPosition(AdsPositionCallback callback, AdsPosition position) {
        this.position = position;
        if (callback != null) {
            callback.onSuccess(position);
        }
    }

    /**
     * A missing key reads as 0; defValue is returned only when the read throws.
     */
    public static long getLong2(Context context, final String fileName, final String key, final long defValue) {
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, 0);
            return sp.getLong(key, 0L);
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "getLong [" + key + "] put long failed: " + e);
        }
        return defValue;
    }

    public static String getString2(Context context, final String fileName, final String key,
                                    final String defValue) {

        // A null context returns the default without touching preferences.
        if (context == null) {
            return defValue;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, 0);
            return sp.getString(key, defValue);
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "[" + key + "][" + defValue + "] get string failed: " + e);
        }

        return defValue;
    }

    public static boolean putLong(Context context, final String fileName, final String key,
                                  final long value) {

        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, 0);
            SharedPreferences.Editor edit = sp.edit();

            edit.putLong(key, value);
            // apply() writes asynchronously, so true means the edit was queued, not that it
            // reached disk.
            edit.apply();
            return true;
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "[" + key + "][" + value + "] put long failed: " + e);
        }

        return false;
    }

    public static boolean putString(Context context, final String fileName, final String key,
                                    final String value) {
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, 0);
            SharedPreferences.Editor edit = sp.edit();
            // A null value is stored as an empty string.
            edit.putString(key, value == null ? "" : value);
            edit.apply();
            return true;
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "[" + key + "][" + value + "] put string failed: " + e);
        }
        return false;
    }
}
