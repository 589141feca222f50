/*
 * Static helpers that read package, locale, telephony and system-property data from Android
 * services. Nearly every method catches its own failures and returns a fallback such as false, 0,
 * 0L, an empty string or a default region, so callers get no exceptions. Failures are logged
 * through Logger2 or printed as stack traces. The install-time getters both feed
 * isFirstInstallSameAsLast.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

public class PackageUtils {
    public static final String TAG = "PackageUtil";
    public static final String FILE_PROVIDER_AUTHORITY = "com.hk.ugc.fileprovider";

    /**
     * Any exception from the lookup, including an unknown package, leaves packageInfo null and
     * gives false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            // DO NOTHING
        }
        return packageInfo != null;
    }


    public static int getVersionCodeCompat(Context context) {
        int stVersionCode =0;
        try {
            // getLongVersionCode returns a long, and the int cast keeps only its low 32 bits. An
            // unknown package leaves the result 0.
            stVersionCode = (int) context.getPackageManager().getPackageInfo(
                    CommonUtil.getCachedPackageName(context), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        return stVersionCode;
    }


    /**
     * 判断返回值 true：启用之中,不限于已安装,开发者的操作行为以及系统的行为.
     *
     * @param context         上下文
     * @param strPackageName APP 包名
     * @return boolean
     */
    public static boolean isAppEnabled(Context context, final String strPackageName) {
        // Only the three disabled states give false. Default and enabled states give true, and an
        // empty name or any exception also gives false.
        boolean bRet = false;
        try {
            if (!TextUtils.isEmpty(strPackageName)) {
                final int iAppEnableSetting
                        = context.getPackageManager().getApplicationEnabledSetting(strPackageName);
                if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED != iAppEnableSetting
                        && PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER != iAppEnableSetting
                        && PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED != iAppEnableSetting) {
                    bRet = true;
                }
            }
        } catch (Exception e) {
            Logger2.log(TAG, "getApkEnableState, exception:" + e.getMessage()
                    + " strPackageName: " + strPackageName);
        }
        return bRet;
    }


    public static String getCountryCode(Context context) {
        String country = "";
        try {
            Locale locale = null;
            // Takes the first locale of the configuration's locale list and returns "" if that
            // fails. getCountry itself may also return "".
            locale = context.getResources().getConfiguration().getLocales().get(0);
            country = locale == null ? country : locale.getCountry();
        } catch (Throwable th) {
            Logger2.logError(TAG, "getCountryCode", th);
        }
        return country;
    }

    public static Long getFirstInstallTime(Context mContext) {
        Long firstInstallTime;
        try {
            PackageInfo packageInfo = null;
            packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            // Install time is in milliseconds since the epoch. Any failure gives 0L.
            firstInstallTime = packageInfo.firstInstallTime;
            Logger2.log(TAG, "get first install time : " + firstInstallTime);
        } catch (Throwable th) {
            firstInstallTime = 0L;
            Logger2.log(TAG, "get first install time failed(Throwable): " + th);
        }
        return firstInstallTime;
    }

    public static String getLanguage(Context context) {
        String languade = "";
        try {
            Locale locale = null;
            locale = context.getResources().getConfiguration().getLocales().get(0);
            languade = locale == null ? languade : locale.getLanguage();
        } catch (Throwable th) {
            Logger2.logError(TAG, "getLanguage", th);
        }
        return languade;
    }

    public static Long getLastInstallTime(Context mContext) {
        Long lastInstallTime;
        try {
            PackageInfo packageInfo = null;
            packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            // Despite the method name, this reads lastUpdateTime, the time the package was last
            // updated.
            lastInstallTime = packageInfo.lastUpdateTime;
            Logger2.log(TAG, "get last install time : " + lastInstallTime);
        } catch (Throwable th) {
            lastInstallTime = 0L;
            Logger2.log(TAG, "get last install time failed(Throwable): " + th);
        }
        return lastInstallTime;
    }

    public static String getNetworkCountryIso2(Context context) {
        String isoCode = "";
        try {
            // Any failure, including a null telephony service, is caught and gives "".
            isoCode = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
        } catch (Throwable th) {
            Logger2.logError(TAG, "getNetworkCountryIso", th);
        }
        return isoCode;
    }

    public static String getRegionFromSystemProperties(){
        String region = "";
        try {
            // Calls SystemProperties.get(key, default) through reflection and uses "__" as the
            // default to tell an unset property apart. When the first key is unset, the second key
            // is tried.
            Class<?> forName = Class.forName("android.os.SystemProperties");
            Method declaredMethod = forName.getMethod("get", new Class[]{String.class, String.class});
            region = (String) declaredMethod.invoke(null, new Object[]{"persist.sys.oppo.region", "__"});
            if ("__".equals(region)) {
                region = (String) declaredMethod.invoke(null, new Object[]{"persist.sys.oplus.region", "__"});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A reflection failure leaves region as "", so the result is "cn"; "oc" also maps to "cn".
        // If both properties are unset, region stays "__" and is returned as is.
        if ("oc".equalsIgnoreCase(region) || TextUtils.isEmpty(region)) {
            return "cn";
        }
        return region;
    }

    public static int getVersionCode(Context context) {
        try {
            // Reads the int versionCode field of PackageInfo. Any failure is logged as a warning
            // and gives 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable th) {
            Logger2.logWarning(TAG, "get version code failed(Throwable): " + th);
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            // Any failure gives an empty string instead of null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable th) {
            Logger2.log(TAG, "get version name failed(Throwable): " + th);
            return "";
        }
    }

    public static String getSimCountryIso2(Context context) {
        String isoCode = "";
        try {
            isoCode = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        } catch (Throwable th) {
            Logger2.logError(TAG, "getSimCountryIso", th);
        }
        return isoCode;
    }


    public static boolean isFirstInstallSameAsLast(Context mContext) {
        // Long.equals compares values, so this is true when the package has not been updated since
        // install. It is also true when both lookups fail, since each then returns 0L.
        if (getFirstInstallTime(mContext).equals(getLastInstallTime(mContext))) {
            return true;
        }
        return false;
    }

}
