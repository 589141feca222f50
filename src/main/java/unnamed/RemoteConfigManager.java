/*
 * Wraps Firebase Remote Config in a lazily created singleton. fetch sets up the
 * FirebaseRemoteConfig instance with bundled defaults and starts fetchAndActivate once per expiry
 * window, unless markStale has cleared the success flag. Typed getters read single keys and
 * substitute fixed defaults when a value is empty, non-numeric or zero. fetch must have created
 * remoteConfig before any getter reads a key. The completion callback records when the last fetch
 * finished and whether it succeeded.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.gartelin.pictorial.PictorialAppHost;
import com.hk.ugc.R;

public class RemoteConfigManager {
    public static final String LOG_TAG = "RemoteConf";
    public FirebaseRemoteConfig remoteConfig;
    public long lastFetchTime = 0;
    public boolean fetchSucceeded = false; // 是否拉取成功
    /**
     * 86,400,000 ms, which is 24 hours; a successful fetch is reused until this much time has
     * passed.
     */
    public static long cacheExpirationMillis = (60 * 60 * 24) * 1000L;

    public static final String KEY_REGISTER_WEB_VIEW = "registerWebView";
    public static final long REGISTER_WEB_VIEW_DEFAULT = 1L;

    public static final String KEY_LOCK_ACTIVE_RM_CARD = "lockActiveRmCard";

    public static final String KEY_C_CUT_PASSIVE_SIZE = "c_cut_passive_size";

    public static final String KEY_RECOMMEND_WALLPAPER_SHOW_RATE_DEFAULT = "recommend_wallpaper_show_rate_default";

    public static final String KEY_HOLIDAY_CONFIG = "holiday_config";
    public static final String VALUE_YES = "Y";
    public static final String VALUE_NO = "N";

    /**
     * INSTANCE is created when the holder class is first loaded, which is on the first getInstance
     * call, and the JVM initializes that class only once.
     */
    public static class InstanceHolder {
        public static final RemoteConfigManager INSTANCE = new RemoteConfigManager();
    }

    public static RemoteConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
    * 默认值 3*/
    public static final String KEY_NET_MAX_COUNT = "net_max_count";
    public int getNetMaxCount() {
        String netMaxCountStr = getStringValue(KEY_NET_MAX_COUNT);
        // Only a non-empty, all-digit string is parsed, so "12" gives 12, while "", "-1" or "1.5"
        // fall back to 3.
        if (!TextUtils.isEmpty(netMaxCountStr) && TextUtils.isDigitsOnly(netMaxCountStr)) {
            return Integer.parseInt(netMaxCountStr);
        }
        return 3;
    }

    /**
     * 默认值 30*/
    public static final String KEY_NET_IMAGE_COUNT = "net_image_count";
    public int getNetImageCount() {
        String netMaxCountStr = getStringValue(KEY_NET_IMAGE_COUNT);
        if (!TextUtils.isEmpty(netMaxCountStr) && TextUtils.isDigitsOnly(netMaxCountStr)) {
            return Integer.parseInt(netMaxCountStr);
        }
        return 30;
    }

    /**
     * 默认值 100*/
    public static final String KEY_LOCAL_IMAGE_COUNT = "local_image_count";
    public int getLocalImageCount() {
        String localImageCountStr = getStringValue(KEY_LOCAL_IMAGE_COUNT);
        if (!TextUtils.isEmpty(localImageCountStr) && TextUtils.isDigitsOnly(localImageCountStr)) {
            return Integer.parseInt(localImageCountStr);
        }
        return 100;
    }

    /**
     * 默认值 5*/
    public int getCutPassiveSize() {
        return (int) getLongValue(KEY_C_CUT_PASSIVE_SIZE, 5);
    }

    /**
     * 默认值 5*/
    public int getRecommendWallpaperShowRate() {
        return (int) getLongValue(KEY_RECOMMEND_WALLPAPER_SHOW_RATE_DEFAULT, 5);
    }

    public String getHolidayConfig() {
        return getStringValue(KEY_HOLIDAY_CONFIG);
    }

    public String getLockActiveRmCard() {
        return getStringValue(KEY_LOCK_ACTIVE_RM_CARD);
    }

    /**
     * 默认值 1*/
    public boolean isRegisterWebView() {
        long registerWebView = getLongValue(KEY_REGISTER_WEB_VIEW, REGISTER_WEB_VIEW_DEFAULT);
        // Only the value 1 counts as enabled. Because getLongValue maps 0 to the default 1, a
        // remote 0 still returns true, while a remote 2 returns false.
        return registerWebView == 1;
    }

    public final long getLongValue(String key, long defaultValue) {
        if (remoteConfig == null) {
            new PictorialAppHost().onDestroy();
        }
        if (TextUtils.isEmpty(key)) {
            Logger2.warn(LOG_TAG,"getConfLongValue " + key);
            return defaultValue;
        }

        long value = remoteConfig.getLong(key);
        Logger2.info(LOG_TAG, "RemoteConfig key：" + key + " value:"+value);
        // Zero is treated as unset, so this never returns 0 unless defaultValue is 0.
        return value == 0 ? defaultValue : value;
    }

    public final String getStringValue(String key) {
        if (remoteConfig == null) {
            new PictorialAppHost().onDestroy();
        }
        if (TextUtils.isEmpty(key)) {
            Logger2.warn(LOG_TAG,"getConfValue " + key);
            return "";
        }

        String value = remoteConfig.getString(key);
        Logger2.info(LOG_TAG, "RemoteConfig key：" + key + " value:"+value);
        return value;
    }

    public RemoteConfigManager() {
    }

    public void fetch() {
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();

            // Only debug builds override the fetch settings; other builds keep the Firebase
            // minimum interval.
            if (AppSettings.isDebug()) {
                FirebaseRemoteConfigSettings configSettings =
                        new FirebaseRemoteConfigSettings.Builder()
                                .setMinimumFetchIntervalInSeconds(3600)
                                .build();
                remoteConfig.setConfigSettingsAsync(configSettings);
            }
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        }

        // abs keeps a backwards clock change from producing a negative age that would block
        // refetching.
        long deltaTime = Math.abs(System.currentTimeMillis() - lastFetchTime);
        // Fetches when no fetch has succeeded yet, when markStale has cleared the flag, or when
        // the last completion is more than a day old. fetchSucceeded starts false, so the first
        // call always fetches.
        if (!fetchSucceeded || deltaTime > cacheExpirationMillis) {
            if (remoteConfig != null) {
                remoteConfig.fetchAndActivate()
                        .addOnCompleteListener(task -> onFetchComplete(task));

            }
        }
    }

    // 下次 fetch() 时重新拉取
    public void markStale() {
        fetchSucceeded = false;
    }

    private void onFetchComplete(Task task) {
        // Runs whether or not the fetch succeeded, so a failure also updates lastFetchTime but
        // leaves fetchSucceeded false, and the next fetch call retries.
        lastFetchTime = System.currentTimeMillis();
        fetchSucceeded = task.isSuccessful();

        Logger2.debug(LOG_TAG,"Config fetchAndActivate, isUpdateSuccess: " + fetchSucceeded);
    }
}
