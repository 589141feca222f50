/*
 * Reads connectivity through the platform's ConnectivityManager for the active network only and
 * sorts it into three int codes. The boolean helpers are all derived from getNetworkType. The
 * region lookup calls the non-public android.os.SystemProperties class by reflection.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Network state of the device (through the application context) and the product region of the
 * system image.
 */
public class NetworkUtils {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /**
     * Returns null when there is no application context, no ConnectivityManager or no active
     * network, which callers count as no connection.
     */
    private static NetworkCapabilities capabilities() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        Network network = cm.getActiveNetwork();
        return network == null ? null : cm.getNetworkCapabilities(network);
    }

    /** 1 wifi (or another unmetered link), 2 mobile data, 0 no connection. */
    public static int getNetworkType() {
        NetworkCapabilities caps = capabilities();
        if (caps == null) {
            return TYPE_NONE;
        }
        // Cellular is checked first, so a network that is both cellular and something else counts
        // as mobile; any other transport, such as ethernet, counts as wifi.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return TYPE_MOBILE;
        }
        return TYPE_WIFI;
    }

    public static boolean isConnected() {
        return getNetworkType() != TYPE_NONE;
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isMobileNetwork() {
        return getNetworkType() == TYPE_MOBILE;
    }

    public static boolean isMobileData() {
        return isMobileNetwork();
    }

    /** Region code of the system product ("ro.product.locale.region"), or "" when unknown. */
    public static String getSystemProductCode() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            // The empty default comes back when the property is unset.
            String code = (String) get.invoke(null, "ro.product.locale.region", "");
            return code == null ? "" : code;
        } catch (Exception e) {
            return "";
        }
    }

    /** True for a product made for Russia. */
    public static boolean isRussianProduct(String productCode) {
        // Surrounding spaces and case are ignored, so " ru " gives true; null or empty gives
        // false.
        return !TextUtils.isEmpty(productCode) && "RU".equalsIgnoreCase(productCode.trim());
    }
}
