/*
 * Static helpers shared across the app: click debouncing, reads of build-time constants by
 * reflection, small values persisted in the default SharedPreferences, device and ROM probes,
 * network state checks and a few string and view helpers. Many getters follow one pattern: they
 * look in preferences or a static cache first, and on a miss they load the value from BuildConfig
 * or the system. They then store it so later calls skip the load. The three click checks share
 * lastViewId and lastClickTime, so a call to any one of them moves the window the others measure
 * from. Network and keyboard helpers take their Context from AppContextHolder rather than from a
 * parameter.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.LocaleList;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.preference.PreferenceManager;

import com.gartelin.pictorial.BuildConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class CommonUtil {
    public static int appId;
    public static int osId;
    public static boolean isOverSea = true;//当前是国内版还是海外版
    public static String cachedVersionCode = "";
    public static String cachedVersionName = "";
    public static String cachedPackageName;
    public static long lastClickTime;//上一次响应点击事件的时间(防暴击)
    public static int lastViewId; //上一个点击的view的id
    /**
     * -1 marks not yet read; getRomTypeString and isDefaultRom fill it once from getRomType and
     * never refresh it.
     */
    public static int romType = -1;
    /**
     * Five-slot timestamp buffer; clearClickTimes replaces it with a new zeroed array rather than
     * clearing it in place.
     */
    public static long[] clickTimes = new long[5];

    public static String getRomTypeString(Context context) {
        if (romType == -1) {
            romType = getRomType(context);
        }
        return String.valueOf(romType);
    }

    /**
     * Falls back to 2 when nothing has been saved by saveUpdateSource.
     */
    public static int getUpdateSource(Context context) {
        return getSavedInt(context, PrefKeys.INSTANCE.getUpdateSourceKey(), 2);
    }

    public static void clearClickTimes() {
        clickTimes = new long[5];
    }

    /**
     * A click counts as a repeat only when it hits the same view id within 550 ms of the last
     * accepted click. A repeat returns true without updating the stored time, so the window runs
     * from the last accepted click: id 5 at 1000 ms returns false and records 1000, at 1400
     * returns true, at 1600 returns false and records 1600. Synchronized on the class, like its
     * two siblings, because all three share the same static fields.
     */
    public static synchronized boolean isFastDoubleClick(View targetView) {
        long cur = SystemClock.uptimeMillis();
        int id = targetView.getId();
        if (CommonUtil.lastViewId == id && (cur - CommonUtil.lastClickTime < 550)) {
            return true;
        } else {
            CommonUtil.lastViewId = id;
            CommonUtil.lastClickTime = cur;
            return false;
        }
    }

    /**
     * Same rule with a 300 ms window and the same shared state. After an accepted click at 1000
     * ms, a call here at 1400 ms returns false and resets the time to 1400, which also restarts
     * the window for isFastDoubleClick.
     */
    public static synchronized boolean isDoubleClick(View targetView) {
        long cur = SystemClock.uptimeMillis();
        int id = targetView.getId();
        if (CommonUtil.lastViewId == id && (cur - CommonUtil.lastClickTime < 300)) {
            return true;
        } else {
            CommonUtil.lastViewId = id;
            CommonUtil.lastClickTime = cur;
            return false;
        }
    }

    /**
     * Same rule with the widest window, 800 ms.
     */
    public static synchronized boolean isRapidClick(View targetView) {
        long cur = SystemClock.uptimeMillis();
        int id = targetView.getId();
        if (CommonUtil.lastViewId == id && (cur - CommonUtil.lastClickTime < 800)) {
            return true;
        } else {
            CommonUtil.lastViewId = id;
            CommonUtil.lastClickTime = cur;
            return false;
        }
    }

    /**
     * 0 means not yet loaded; the BuildConfig appid value is parsed once and cached. A parsed 0 is
     * replaced by 1, so this never returns 0.
     */
    public static int getAppId(Context context) {
        if (appId == 0) {
            Object obj = getBuildConfigField(context, "appid");
            appId = Integer.parseInt(String.valueOf(obj));
        }
        if (appId == 0) {
            appId = 1;
        }
        return appId;
    }

    /**
     * Same caching as getAppId, with the osid field and the same 0-to-1 replacement.
     */
    public static int getOsId(Context context) {
        if (osId == 0) {
            Object obj = getBuildConfigField(context, "osid");
            osId = Integer.parseInt(String.valueOf(obj));
        }
        if (osId == 0) {
            osId = 1;
        }
        return osId;
    }

    /**
     * Preferences win over BuildConfig: the cid field is read only while no non-empty channel id
     * is saved, and is then saved so later calls return it directly.
     */
    public static String getChannelId(Context context) {
        String channelId = getStringPref(context, PrefKeys.INSTANCE.getChannelIdKey(), "");

        if (TextUtils.isEmpty(channelId)) {
            Object obj = getBuildConfigField(context, "cid");
            channelId = String.valueOf(obj);
            saveString(context, PrefKeys.INSTANCE.getChannelIdKey(), channelId);
        }

        return channelId;
    }

    public static void saveStoredString(Context context, String cityCode) {
        saveString(context, PrefKeys.INSTANCE.getStoredStringKey(), cityCode);
    }

    /**
     * Uses the literal key fcm_token rather than one from PrefKeys; saveFcmToken writes the same
     * key.
     */
    public static String getFcmToken(Context context, String defaultToken) {
        try {
            return getStringPref(context, "fcm_token", defaultToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultToken;
    }

    public static boolean saveFcmToken(Context context, String token) {
        try {
            saveString(context, "fcm_token", token);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void saveSourceType(Context context, int sourceType) {
        saveInt(context, PrefKeys.INSTANCE.getSourceTypeKey(), sourceType);
    }

    public static void saveUpdateSource(Context context, int updateSource) {
        saveInt(context, PrefKeys.INSTANCE.getUpdateSourceKey(), updateSource);
    }

    /**
     * Falls back to 1 both when nothing is saved and when the read throws.
     */
    public static int getSourceType(Context context) {
        try {
            int sourceType = getSavedInt(context, PrefKeys.INSTANCE.getSourceTypeKey(), 1);
            return sourceType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Looks in three places in order: the default preferences under the uuid key, then the uuid
     * entry of the pictorial.prefs file, then a new random UUID. Only a newly generated value is
     * saved. An id found in pictorial.prefs is therefore read from that file again on every call,
     * while a generated one stays stable from then on.
     */
    public static String getOrCreateUuid(Context context) {
        String uuid = getStringPref(context, PrefKeys.INSTANCE.getUuidKey(), "");
        if (TextUtils.isEmpty(uuid)) {
            //新key取不到值时从 pictorial.prefs 文件中取
            uuid = context.getSharedPreferences("pictorial.prefs", Context.MODE_PRIVATE).getString("uuid", "");
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            saveString(context, PrefKeys.INSTANCE.getUuidKey(), uuid);
        }
        return uuid;
    }

    /**
     * apply() queues an asynchronous write, so true means the edit was handed to the preferences,
     * not that it reached disk.
     */
    public static boolean saveInt(Context context, String key, int value) {
        try {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit().putInt(key, value).apply();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean saveString(Context context, String key, String value) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Null is stored as an empty string. The cached getters treat an empty string as
            // missing, so saving null makes them load the value again on the next call.
            prefs.edit().putString(key, value == null ? "" : value).apply();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Walks every network the ConnectivityManager reports, ignoring Ethernet entries, and stops at
     * the first one in the CONNECTED state; false when there is no manager, no list or no such
     * entry.
     */
    public static boolean isAnyNetworkConnected() {
        boolean res = false;
        final ConnectivityManager cm = (ConnectivityManager) AppContextHolder.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; ++i) {
                    if (infos[i].getType() == ConnectivityManager.TYPE_ETHERNET) {
                        continue;
                    }
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        res = true;
                        break;
                    }
                }
            }
        }
        return res;
    }

    //检查是否有网络连接
    public static boolean isActiveNetworkConnected() {
        boolean res = false;

        final Context applicationContext = AppContextHolder.getContext();
        if (applicationContext != null) {
            final ConnectivityManager cm = (ConnectivityManager) AppContextHolder.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the active network counts; with none, res stays false.
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                res = activeNetInfo.isConnected();
            }
        }

        return res;
    }

    //检查WiFi是否连接上
    public static boolean isWifiConnected() {
        final  ConnectivityManager cm = (ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            // Only the active network's type is compared with Wi-Fi; its connection state is not
            // examined.
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过文件是否已经存在判断这个包的通道号
     *
     * @return 如果返回OPPO-Preload，则为预装，其他的都不是。
     */
    public static String getPreloadChannel() {
        String packageName = "gartelinChannelFile.txt";
        String fileParentPath = "/data/etc/appchannel/";
        String filePath = fileParentPath + packageName;
        // Decides only by whether the fixed file exists: the preload marker string when it does,
        // an empty string otherwise.
        return new File(filePath).exists() ? "OPPO-Preload" : "";
    }

    public static boolean isNotBlank(String str) {
        // False for null, empty and whitespace-only strings.
        return str != null && str.trim().length() != 0;
    }

    public static boolean isXiaomiPreinstall(String str) {
        // Ignores its argument and always returns false.
        return false;
    }

    public static void restartToHome(Context context) {
        // Sends the home intent as a new task first, then ends the process with killProcess and
        // System.exit, so nothing after a call to this method runs.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(home);
        //彻底退出app
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * Reads versionCode from the package manager; returns 1 if the lookup throws.
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Cached in preferences: Build.MODEL is read only when nothing is saved, and saved only when
     * non-empty; an empty result gives defaultPhone.
     */
    public static String getPhoneModel(Context context) {
        String phoneModel = getStringPref(context, PrefKeys.INSTANCE.getPhoneModelKey(), "");
        if (TextUtils.isEmpty(phoneModel)) {
            try {
                phoneModel = Build.MODEL;
                if (!TextUtils.isEmpty(phoneModel)) {
                    saveString(context, PrefKeys.INSTANCE.getPhoneModelKey(), phoneModel);
                }
            } catch (Exception e) {
                Logger3.e("CommonUtil", "getPhoneModel exception = " + e.getMessage());
                e.printStackTrace();
            }
        }
        return TextUtils.isEmpty(phoneModel) ? "defaultPhone" : phoneModel;
    }

    /**
     * Same prefs-then-BuildConfig pattern as getChannelId, using the pid field.
     */
    public static String getPid(Context context) {
        String pid = getStringPref(context, PrefKeys.INSTANCE.getPidKey(), "");
        Logger3.d("CommenUtil", "getPid pid sp = " + pid);
        if (TextUtils.isEmpty(pid)) {
            Object obj = getBuildConfigField(context, "pid");
            pid = String.valueOf(obj);
            saveString(context, PrefKeys.INSTANCE.getPidKey(), pid);
        }
        return pid;
    }

    /**
     * True when the ROM setting read by getRomType is 0, its default; the value is read once per
     * process.
     */
    public static boolean isDefaultRom(Context context) {
        if (romType == -1) {
            romType = getRomType(context);
        }
        return romType == 0;
    }

    //判断是否为鸿蒙
    public static boolean isHarmonyOs() {
        boolean harmonyOs;
        // Asks a vendor-specific class for its OS brand by reflection. Any Throwable, such as the
        // class being absent on other devices or a null brand, yields false.
        try {
            Class<?> aClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = aClass.getMethod("getOsBrand").invoke(aClass);
            harmonyOs = "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            harmonyOs = false;
        }
        return harmonyOs;
    }

    /**
     * 判断当前设备是不是荣耀
     * */
    public static boolean isHonorPhone() {
        String phoneBrand = null;
        // Lowercases the manufacturer before the substring check below, so matching ignores case;
        // a null or empty manufacturer becomes unknown and gives false.
        String deviceBrand = Build.MANUFACTURER;
        if (deviceBrand != null && deviceBrand.length() > 0) {
            phoneBrand = deviceBrand.toLowerCase();
        } else {
            phoneBrand = "unknown";
        }
        Logger3.d("phoneBrand", "phoneBrand:" + phoneBrand);
        if (phoneBrand.contains("honor")) {
            return true;
        }
        return false;
    }

    //判断当前是否从右到左语法布局
    public static boolean isRtlLayout() {
        // RTL needs both the manifest's supportsRtl flag and a right-to-left default locale;
        // either one alone gives false.
        final int flags = AppContextHolder.getContext().getApplicationInfo().flags;
        boolean isRtlSupported = (flags & ApplicationInfo.FLAG_SUPPORTS_RTL) == ApplicationInfo.FLAG_SUPPORTS_RTL;
        int layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        boolean isRtlLanguage = (layoutDirection == View.LAYOUT_DIRECTION_RTL);
        return isRtlSupported && isRtlLanguage;
    }

    /**
     * 通过反射从BuildConfig读取isOverSea
     ***/
    public static boolean loadOverSeaFlag(Context context) {
        // Updates the static isOverSea as a side effect. Boolean.parseBoolean is true only for the
        // text true in any case, so a missing field, which reaches it as the text null, gives
        // false.
        Object obj = CommonUtil.getBuildConfigField(context, "isOverSea");
        isOverSea = Boolean.parseBoolean(String.valueOf(obj));
        return isOverSea;
    }

    /**
     * Reads a public static BuildConfig field by name, which is why get is passed null; context is
     * not used. A missing field or any other reflection failure prints the stack trace and returns
     * null.
     */
    public static Object getBuildConfigField(Context context, String fieldName) {
        try {
            Field field = BuildConfig.class.getField(fieldName);
            Object value = field.get(null);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getVersionCode(Context context) {
        // An empty string marks not yet loaded; the field is read once and kept for the life of
        // the process.
        if (TextUtils.isEmpty(cachedVersionCode)) {
            Object obj = getBuildConfigField(context, "VERSION_CODE");
            cachedVersionCode = String.valueOf(obj);
        }
        return cachedVersionCode;
    }

    public static String getVersionName(Context context) {
        if (TextUtils.isEmpty(cachedVersionName)) {
            Object obj = getBuildConfigField(context, "VERSION_NAME");
            cachedVersionName = String.valueOf(obj);
        }
        return cachedVersionName;
    }

    public static String getStoredString(Context context) {
        return getStringPref(context, PrefKeys.INSTANCE.getStoredStringKey(), "");
    }

    /**
     * A null context or any exception while reading, including a non-string value stored under the
     * key, yields def.
     */
    public static String getStringPref(Context context, String key, String def) {
        if (context == null) {
            return def;
        }

        String ret = null;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            ret = prefs.getString(key, def);
        } catch (Exception e) {
            e.printStackTrace();
            ret = def;
        }
        return ret;
    }

    /**
     * Any exception while reading, such as a non-int value stored under the key, yields def.
     */
    public static int getSavedInt(Context context, String key, int def) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            return prefs.getInt(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * Caches the package name on first success; if the lookup throws before that, the result is
     * null.
     */
    public static String getCachedPackageName(Context application) {
        try {
            if (TextUtils.isEmpty(cachedPackageName)) {
                PackageInfo packageInfo = application.getPackageManager()
                        .getPackageInfo(application.getPackageName(), 0);
                cachedPackageName = packageInfo.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedPackageName;
    }

    /**
     * 读取系统设置 pictorial_hk_update_source，默认0
     *
     * @return updateRomType value
     */
    public static int getRomType(Context context) {
        // Reads an integer from Settings.System; 0 when the setting is absent.
        int updateRomType = Settings.System.getInt(context.getContentResolver(), "pictorial_hk_update_source", 0);
        Logger3.d("CommonUtil", "getRomType pictorial_hk_update_source " + updateRomType);
        return updateRomType;
    }

    /**
     * 获取国家和所用的语言
     */
    public static String[] getCountryAndLanguage(Context context){
        // Returns {country, language} from the configuration's primary locale, for example {"US",
        // "en"}.
        Locale locale = context.getResources().getConfiguration().locale;
        String[] data = {locale.getCountry(), locale.getLanguage()};
        return data;
    }

    /**
     * Tries two system properties through reflection on SystemProperties, then the country of the
     * first configured locale, stopping at the first non-empty value. Failures in each step are
     * swallowed, and the result is an empty string when all three give nothing.
     */
    public static String getOemRegion(Context context) {
        String region = "";
        try {
            Class<?> aClass = Class.forName("android.os.SystemProperties");
            Method method = aClass.getMethod("get", String.class);
            region = (String) method.invoke(aClass, "persist.sys.oem.region");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(region)) {
            try {
                Class<?> aClass = Class.forName("android.os.SystemProperties");
                Method method = aClass.getMethod("get", String.class);
                region = (String) method.invoke(aClass, "persist.sys.oppo.region");
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(region)) {
            try {
                LocaleList localeList = context.getResources().getConfiguration().getLocales();
                Locale locale = localeList.get(0);
                region = locale != null ? locale.getCountry() : "";
            } catch (Throwable e) {
                // do nothing
            }
        }
        return region;
    }

    public static void noOp() {
    }

    public static int getNetworkType() {
        // 0 无网络或未知, 1 WiFi, 2 2G, 3 3G, 4 4G
        int netType = 0;
        try {
            final ConnectivityManager cm = (ConnectivityManager) AppContextHolder.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                netType = 0;
            } else {
                // Mobile subtypes not listed below, network types other than Wi-Fi and mobile, and
                // any exception all leave the result at 0.
                int nType = networkInfo.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    netType = 1;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    switch (networkInfo.getSubtype()) {
                        // 2g网络
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GSM:
                            netType = 2;
                            break;
                        // 3g网络
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            netType = 3;
                            break;
                        // 4g网络
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        // IWLAN is counted with LTE as code 4.
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                            netType = 4;
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netType;
    }

    /**
     * Writes each entry as key:value on its own line, with " , " before the newline of every entry
     * but the last; a null value prints as null. Entry order follows the map's iterator, so
     * entries a=1 then b=null give "{a:1 , " newline "b:null" newline "}".
     */
    public static String mapToString(Map map) {
        if (map == null) {
            return "[null]";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            sb.append(entry.getKey().toString())
                    .append(":")
                    .append(entry.getValue() == null ? "null" : entry.getValue().toString())
                    .append(it.hasNext() ? " , " : "")
                    .append("\n");
        }
        sb.append("}");
        return sb.toString();
    }

    //获取文件类型
    public static String getMimeType(File file) {
        // Looks the type up by file-name extension in the JDK's file name map; the file itself is
        // not opened, and the result is null for an unknown extension.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(file.getName());
        return contentTypeFor;
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) AppContextHolder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when either the service or the view is null.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


}
