package unnamed;

import android.content.Context;

import com.hk.ugc.R;

/**
 * The wallpaper carousel settings kept on the device: the carousel order (the show model the
 * server gets; "1" single picture, "2" random, "3" in order, "4" recommended) and the interval in
 * minutes (0 changes the picture each time the screen goes off, negative means not set), plus the
 * flags the carousel worker, the live wallpaper and the picture puller hand to each other.
 */
public final class ShowModelUtils {

    private static final String FILE = "wallpaper_show_model";
    private static final String KEY_ORDER = "carousel_order";
    private static final String KEY_TIME = "carousel_time";
    private static final String KEY_LAST_TIME = "carousel_last_time";
    private static final String KEY_INIT = "carousel_init";
    private static final String KEY_PENDING_SWITCH = "carousel_pending_switch";
    private static final String KEY_MODE_SWITCH_PENDING = "carousel_mode_switch_pending";
    private static final String KEY_MODE_SWITCHING = "carousel_mode_switching";
    private static final String KEY_LIST_EMPTY = "wallpaper_list_empty";

    private static final String ORDER_SINGLE = "1";
    private static final int ORDER_COUNT = 4;

    private ShowModelUtils() {
    }

    // ---- order ----

    public static String getCarouselMode(Context context) {
        return PrefsUtils.getString(context, FILE, KEY_ORDER, "");
    }

    public static String getMode(Context context) {
        return getCarouselMode(context);
    }

    public static String getShowMode(Context context) {
        return getCarouselMode(context);
    }

    public static String getShowModel(Context context) {
        return getCarouselMode(context);
    }

    /** "1" (single picture) turns the carousel off. */
    public static String getCarouselState(Context context) {
        return getCarouselMode(context);
    }

    public static void setCarouselOrder(String order) {
        PrefsUtils.putString(AppContextHolder.getContext(), FILE, KEY_ORDER, order == null ? "" : order);
    }

    /**
     * The user picked another order: it is stored, and the carousel worker and the live wallpaper
     * each pull fresh pictures once on their next run.
     */
    public static void saveCarouselOrder(Context context, String order) {
        PrefsUtils.putString(context, FILE, KEY_ORDER, order == null ? "" : order);
        setModeSwitchPending(context, true);
        setModeSwitching(context, true);
    }

    /** The order after the current one, wrapping from "4" to "1"; an unknown order gives "1". */
    public static String getNextCarouselOrder(Context context) {
        String current = getCarouselMode(context);
        int order;
        try {
            order = Integer.parseInt(current);
        } catch (NumberFormatException e) {
            return ORDER_SINGLE;
        }
        if (order < 1 || order >= ORDER_COUNT) {
            return ORDER_SINGLE;
        }
        return String.valueOf(order + 1);
    }

    // ---- interval ----

    public static int getCarouselTime(Context context) {
        return PrefsUtils.getInt(context, FILE, KEY_TIME, -1);
    }

    public static int getInterval(Context context) {
        return getCarouselTime(context);
    }

    public static int getCarouselIntervalMinutes(Context context) {
        return getCarouselTime(context);
    }

    public static void setCarouselTime(int minutes) {
        PrefsUtils.putInt(AppContextHolder.getContext(), FILE, KEY_TIME, minutes);
    }

    public static void saveLastCarouselTime(Context context, long timeMillis) {
        PrefsUtils.putLong(context, FILE, KEY_LAST_TIME, timeMillis);
    }

    public static void setLastUpdateTime(Context context, long timeMillis) {
        saveLastCarouselTime(context, timeMillis);
    }

    /**
     * The interval as shown to the user: 0 is "each time the screen goes off", below an hour in
     * minutes, otherwise in hours (for example 90 gives "1.5 hours").
     */
    public static String getTimeIntervalText(Context context, int minutes) {
        if (minutes == 0) {
            return context.getString(R.string.carousel_interval_screen_off);
        }
        if (minutes < 60) {
            return context.getString(R.string.carousel_interval_minutes, minutes);
        }
        String hours = minutes % 60 == 0 ? String.valueOf(minutes / 60)
                : String.valueOf(minutes / 60f);
        return hours + context.getString(minutes == 60 ? R.string.hour : R.string.hours);
    }

    public static String formatInterval(Context context, int minutes) {
        return getTimeIntervalText(context, minutes);
    }

    // ---- flags ----

    /** Set when the carousel work is scheduled: its first run changes nothing. */
    public static boolean isCarouselInit(Context context) {
        return PrefsUtils.getBoolean(context, FILE, KEY_INIT, false);
    }

    public static void setCarouselInit(Context context, boolean init) {
        PrefsUtils.putBoolean(context, FILE, KEY_INIT, init);
    }

    /**
     * A picture change is due: the next pictures handed to the lock screen start one further on,
     * which clears it. If it is still set when the carousel worker runs again, the worker pulls
     * new pictures instead of switching.
     */
    public static void setPendingSwitch(Context context, boolean pending) {
        PrefsUtils.putInt(context, FILE, KEY_PENDING_SWITCH, pending ? 1 : 0);
    }

    public static void setChangePending(Context context, boolean pending) {
        setPendingSwitch(context, pending);
    }

    public static void updatePendingSwitch(Context context, boolean pending) {
        setPendingSwitch(context, pending);
    }

    /** state 1 asks whether a change is due, 0 whether none is. */
    public static boolean hasPendingSwitch(Context context, int state) {
        return PrefsUtils.getInt(context, FILE, KEY_PENDING_SWITCH, 0) == state;
    }

    public static boolean isChangePending(Context context) {
        return hasPendingSwitch(context, 1);
    }

    /** The order was changed: the carousel worker pulls new pictures on its next run. */
    public static boolean isModeSwitchPending(Context context) {
        return PrefsUtils.getBoolean(context, FILE, KEY_MODE_SWITCH_PENDING, false);
    }

    public static void setModeSwitchPending(Context context, boolean pending) {
        PrefsUtils.putBoolean(context, FILE, KEY_MODE_SWITCH_PENDING, pending);
    }

    /** The order was changed: the live wallpaper pulls new pictures at its next screen-off. */
    public static boolean isSwitchEnabled(Context context) {
        return PrefsUtils.getBoolean(context, FILE, KEY_MODE_SWITCHING, false);
    }

    public static void setModeSwitching(Context context, boolean switching) {
        PrefsUtils.putBoolean(context, FILE, KEY_MODE_SWITCHING, switching);
    }

    public static void setSwitchFlag(Context context, boolean switching) {
        setModeSwitching(context, switching);
    }

    /** Whether the user's carousel wallpaper list is empty; true until a list has been seen. */
    public static boolean isWallpaperListEmpty(Context context) {
        return PrefsUtils.getBoolean(context, FILE, KEY_LIST_EMPTY, true);
    }

    public static boolean isLocalListEmpty(Context context) {
        return isWallpaperListEmpty(context);
    }

    public static void setWallpaperListEmpty(Context context, boolean empty) {
        PrefsUtils.putBoolean(context, FILE, KEY_LIST_EMPTY, empty);
    }
}
