/*
 * Every read and write goes through one SharedPreferences lookup by file name in MODE_PRIVATE. The
 * two-argument prefs overload fixes that name to the main file, so whether a helper takes a file
 * argument decides where its value lives. Writes use apply(), which updates the in-memory copy at
 * once and saves to disk in the background, so a read right after a write in the same process sees
 * the new value. A typed getter must match the type its key was stored with: the lock-magazine and
 * holiday switches are ints, most flags are booleans and times are longs. Three static strings
 * keep image ids in memory only, beside the stored values.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's persisted settings and small state, in SharedPreferences. Values without a file name
 * live in the app's main preferences file ({@link #PREFS_NAME}); callers that pass a file name keep
 * their values in that file. Each named getter/setter pair below reads and writes one key; where
 * the app uses several names for one setting they share the key.
 *
 * A trailing int argument on some setters is a caller-side mode value: only the value itself is
 * stored.
 */
public class PrefsUtils {
    /**
     * Name of the main file; clear(context, PREFS_NAME) would wipe every value stored without a
     * file name at once, including the user id and token, while the phone codes and the no-prompt
     * flag in their own files would stay.
     */
    public static final String PREFS_NAME = "pictorial_prefs";

    /** Image id of the picture the lock screen shows now (written by the wallpaper services). */
    public static final String KEY_IMAGE_ID = "key_show_image_id";
    /** Group id of the first picture last handed to the lock screen. */
    public static final String KEY_LAST_IMG_ID = "key_last_img_id";
    /**
     * Alias of KEY_LAST_IMG_ID: reading or writing through either name reaches the same stored
     * value.
     */
    public static final String LAST_IMG_ID_KEY = KEY_LAST_IMG_ID;
    /**
     * Also the same key, so the "current" id read through this name is whatever saveImgId last
     * wrote.
     */
    public static final String KEY_CURRENT_IMG_ID = KEY_LAST_IMG_ID;
    /** Cache key of the pictures kept for the detail pages. */
    public static final String localDataKey = "local_detail_datas";

    private static final String KEY_CURSOR_ID = "key_cursor_img_id";
    /**
     * KEY_NEXT_IMG_ID and KEY_CURRENT_GROUP each hold a group id string of their own, independent
     * of the last-image and cursor ids.
     */
    private static final String KEY_NEXT_IMG_ID = "key_next_img_id";
    private static final String KEY_CURRENT_GROUP = "key_current_group_id";
    private static final String KEY_LAST_INDEX_ID = "key_last_index_id";
    private static final String KEY_PICTORIAL_SWITCH = "key_pictorial_switch";
    private static final String KEY_RESUME_MAGAZINE = "key_resume_magazine";
    private static final String KEY_RESUME_MAGAZINE_STATE = "key_resume_magazine_state";
    /**
     * KEY_AUTO_UPDATE_MOBILE holds the user's setting and KEY_WORK_MOBILE_FLAG a separate copy;
     * changing one never changes the other.
     */
    private static final String KEY_AUTO_UPDATE_MOBILE = "key_auto_update_mobile";
    private static final String KEY_WORK_MOBILE_FLAG = "key_work_mobile_flag";
    private static final String KEY_SHOW_MORE = "key_show_more";
    private static final String KEY_IMAGE_EMPTY = "key_image_empty";
    private static final String KEY_QUICK_FIND = "key_quick_find";
    /**
     * Stored as an int (1 or 0) rather than a boolean; reading it with getBoolean would throw
     * ClassCastException.
     */
    private static final String KEY_HOLIDAY_SWITCH = "key_holiday_switch";
    private static final String KEY_HOLIDAY_KEEP_PANEL = "key_holiday_keep_panel";
    /**
     * A different key from the holiday switch, despite setModeSwitch's name.
     */
    private static final String KEY_HOLIDAY_RECORD = "key_holiday_record";
    private static final String KEY_HOLIDAY_GUIDE_STATE = "key_holiday_guide_state";
    private static final String KEY_MAGAZINE_MODE = "key_magazine_mode";
    /**
     * Also an int: 0 means closed, and any other stored value reads as open.
     */
    private static final String KEY_LOCK_MAGAZINE_SWITCH = "key_lock_magazine_switch";
    private static final String KEY_REMEMBER_LOCK_MAGAZINE = "flag_remember_lock_magazine";
    private static final String KEY_HAS_CROPPED = "key_has_cropped";
    private static final String KEY_MOBILE_GUIDE_SHOWN = "key_mobile_guide_shown";
    private static final String KEY_MOBILE_UPDATE_SHOWN = "key_mobile_update_dialog_shown";
    private static final String KEY_USE_GUIDE_CHECKED = "key_use_guide_checked";
    private static final String KEY_USE_GUIDE_POPUP_SHOWN = "key_use_guide_popup_shown";
    private static final String KEY_SETTING_ENABLED = "key_setting_enabled";
    private static final String KEY_GUIDE_STATE = "key_guide_state";
    private static final String KEY_HAS_DATA = "key_has_data";
    private static final String KEY_BLOCK_FLAG = "key_block_flag";
    private static final String KEY_BLOCKED = "key_blocked";
    private static final String KEY_COLLECT_STATE = "key_collect_state";
    private static final String KEY_LOCAL_WALLPAPER = "key_local_wallpaper_enabled";
    private static final String KEY_UNREAD_MESSAGE = "key_has_unread_message";
    private static final String KEY_OPEN_STATUS_REPORTED = "key_open_status_reported";
    private static final String KEY_LAST_UPDATE_TIME = "key_last_update_time";
    private static final String KEY_LAST_UPLOAD_TIME = "key_last_upload_time";
    private static final String KEY_LAST_OPEN_TIME = "key_last_open_time";
    private static final String KEY_LAST_PROMO_TIME = "key_last_promo_time";
    private static final String KEY_PROMO_COUNT = "key_promo_count";
    private static final String KEY_REQ_NUM = "key_req_num";
    private static final String KEY_USE_PICTORIAL_COUNT = "key_use_pictorial_count";
    private static final String KEY_USER_AGREEMENT = "key_user_agreement";
    private static final String KEY_UPLOAD_TAG = "key_upload_tag";
    private static final String KEY_OPEN_SOURCE = "key_open_source";
    private static final String KEY_POPUP_STATE = "key_popup_state";
    private static final String KEY_AUTO_PLAY = "key_auto_play";
    private static final String KEY_PLAY_MODE = "key_play_mode";
    private static final String KEY_UPDATE_CONFIG = "key_update_config";
    private static final String KEY_HK_SWITCH = "key_hk_switch";
    private static final String KEY_USER_INFO_STALE = "key_user_info_stale";
    private static final String KEY_SHOULD_RESET = "key_should_reset";
    /**
     * Reachable only through the getLong(Context, long) overload.
     */
    private static final String KEY_MSG_ID = "key_msg_id";
    private static final String KEY_GAID = "key_gaid";
    private static final String KEY_USER_ID = "key_user_id";
    private static final String KEY_USER_TOKEN = "key_user_token";
    private static final String KEY_USER_NICKNAME = "key_user_nickname";
    private static final String KEY_USER_IS_GUEST = "key_user_is_guest";
    /**
     * Prefix of the topic keys: index 2 gives "key_topic_2".
     */
    private static final String KEY_TOPIC_PREFIX = "key_topic_";
    /**
     * A file name, not a key: phone codes are kept in their own file and keyed by user id.
     */
    private static final String FILE_PHONE_CODE = "file_phone_code";
    /**
     * FILE_NO_PROMPT names a file and KEY_NO_PROMPT the key inside it, so the no-prompt flag
     * survives clearing the main file.
     */
    private static final String FILE_NO_PROMPT = "file_wallpaper_no_prompt";
    private static final String KEY_NO_PROMPT = "wallpaper_guide_no_prompt";

    /** Image id the slide screen was opened with; cleared when that screen is destroyed. */
    public static String inputImgId = "";
    /** Image id of the picture the main screen was last shown for (kept in memory only). */
    public static String lastImageId = "";
    /** Image id delivered by the last push message. */
    public static String pushImageId = "";

    /**
     * Within a process the platform hands back the same instance for a given name, so the repeated
     * lookups in every helper are cheap, and an edit made through one helper is seen by all the
     * others.
     */
    public static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Main-file lookup: every helper without a file argument comes through here.
     */
    private static SharedPreferences prefs(Context context) {
        return prefs(context, PREFS_NAME);
    }

    // ---- values in a named file ----

    public static String getString(Context context, String file, String key, String defValue) {
        return prefs(context, file).getString(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        // apply() returns before the disk write ends. The three-argument putString of the same
        // name writes to the main file instead, so the number of arguments decides which file is
        // written.
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return prefs(context, file).getInt(key, defValue);
    }

    public static void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String file, String key, long defValue) {
        return prefs(context, file).getLong(key, defValue);
    }

    public static void putLong(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static String getStringFromFile(Context context, String file, String key, String defValue) {
        return getString(context, file, key, defValue);
    }

    public static void remove(Context context, String file, String key) {
        prefs(context, file).edit().remove(key).apply();
    }

    public static void removeString(Context context, String file, String key) {
        remove(context, file, key);
    }

    /** Removes every value of the file. */
    public static void clear(Context context, String file) {
        // Clears only the named file; values in other files, the main one included, stay.
        prefs(context, file).edit().clear().apply();
    }

    public static void clearFile(Context context, String file) {
        clear(context, file);
    }

    // ---- values in the main file ----

    /** The value of the key, or "" when it is not set. */
    public static String getString(Context context, String key) {
        // An unset key and one stored as "" both read as "", so callers cannot tell them apart.
        return prefs(context).getString(key, "");
    }

    public static String getStringValue(Context context, String key) {
        return getString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        // The editor treats a null value as removing the key, after which getString returns "".
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // Throws ClassCastException if the key holds another type, for example the int holiday
        // switch.
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static int getIntValue(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    // ---- lock-screen pictures ----

    public static String getLastImgId(Context context, String defValue) {
        // Reads the key that saveImgId and both its aliases write; defValue is returned only while
        // the key has never been written.
        return prefs(context).getString(KEY_LAST_IMG_ID, defValue);
    }

    public static String getLastImageId(Context context, String defValue) {
        return getLastImgId(context, defValue);
    }

    public static void saveImgId(Context context, String groupId, int mode) {
        // Writes the key that getLastImgId reads; saveImgIdWithType and saveGroupIdWithType also
        // end here.
        putString(context, KEY_LAST_IMG_ID, groupId);
    }

    public static void saveImgIdWithType(Context context, String groupId, int mode) {
        saveImgId(context, groupId, mode);
    }

    public static void saveGroupIdWithType(Context context, String groupId, int mode) {
        saveImgId(context, groupId, mode);
    }

    /** Group id the next provider query starts from. */
    public static void saveCursorId(Context context, String groupId) {
        putString(context, KEY_CURSOR_ID, groupId);
    }

    public static void saveLastGroupId(Context context, String groupId) {
        // Despite its name, writes the cursor key, not the last-image key, so getLastImgId does
        // not see this id.
        saveCursorId(context, groupId);
    }

    public static void setNextImgId(Context context, String groupId) {
        putString(context, KEY_NEXT_IMG_ID, groupId);
    }

    public static void setCurrentGroup(Context context, String groupId, int mode) {
        putString(context, KEY_CURRENT_GROUP, groupId);
    }

    public static void saveShowId(Context context, String imageId, int mode) {
        // Writes KEY_IMAGE_ID, which callers may also read directly with getString(context,
        // KEY_IMAGE_ID).
        putString(context, KEY_IMAGE_ID, imageId);
    }

    public static int getLastIndexId(Context context, int defValue) {
        return getInt(context, KEY_LAST_INDEX_ID, defValue);
    }

    public static void saveLastIndexId(Context context, int id, int mode) {
        putInt(context, KEY_LAST_INDEX_ID, id);
    }

    public static boolean isImageEmpty(Context context, boolean defValue) {
        return getBoolean(context, KEY_IMAGE_EMPTY, defValue);
    }

    /**
     * Whether the screen is full screen: no navigation bar (virtual keys) takes room at the bottom,
     * as DeviceCompat.isFullScreen means it. defValue answers without a context.
     */
    public static boolean isFullScreen(Context context, boolean defValue) {
        // With a context, defValue plays no part: only a measured height of exactly 0 counts as
        // full screen.
        return context == null ? defValue : StatusBarUtils.getNavigationBarHeight(context) == 0;
    }

    public static boolean isQuickFind(Context context, boolean defValue) {
        return getBoolean(context, KEY_QUICK_FIND, defValue);
    }

    public static boolean isQuikFind(Context context, boolean defValue) {
        return isQuickFind(context, defValue);
    }

    public static boolean isClickTextEnabled(Context context, boolean defValue) {
        // Both aliases read KEY_QUICK_FIND, so isQuikFind and isClickTextEnabled always answer the
        // same as isQuickFind.
        return isQuickFind(context, defValue);
    }

    public static int getCollectState(Context context, int defValue) {
        return getInt(context, KEY_COLLECT_STATE, defValue);
    }

    public static boolean isEnabled(Context context, boolean defValue) {
        // Reads the local-wallpaper key, not the pictorial switch.
        return getBoolean(context, KEY_LOCAL_WALLPAPER, defValue);
    }

    // ---- pictorial (lock-screen magazine) settings ----

    public static boolean isPictorialEnabled(Context context, boolean defValue) {
        // isPictorialEnabled and its three aliases return defValue while setPictorialEnabled has
        // never run.
        return getBoolean(context, KEY_PICTORIAL_SWITCH, defValue);
    }

    public static boolean getPictorialSwitch(Context context, boolean defValue) {
        return isPictorialEnabled(context, defValue);
    }

    public static boolean isPictorialOn(Context context, boolean defValue) {
        return isPictorialEnabled(context, defValue);
    }

    public static boolean isPictorial(Context context, boolean defValue) {
        return isPictorialEnabled(context, defValue);
    }

    public static void setPictorialEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_PICTORIAL_SWITCH, enabled);
    }

    public static boolean isResumeMagazineEnabled(Context context, boolean defValue) {
        return getBoolean(context, KEY_RESUME_MAGAZINE, defValue);
    }

    public static boolean getResumeMagazineFlag(Context context, boolean defValue) {
        return isResumeMagazineEnabled(context, defValue);
    }

    /** Records how the resume-magazine setting was last changed. */
    public static void setResumeMagazineValue(Context context, int value) {
        // Writes the int state key, which is separate from the boolean key that
        // isResumeMagazineEnabled reads; setResumeMagazineState and setResumeMagazineMode end here
        // as well.
        putInt(context, KEY_RESUME_MAGAZINE_STATE, value);
    }

    public static void setResumeMagazineState(Context context, int value) {
        setResumeMagazineValue(context, value);
    }

    public static void setResumeMagazineMode(Context context, int value) {
        setResumeMagazineValue(context, value);
    }

    /** Whether pictures may be updated automatically over mobile data. */
    public static boolean isAutoUpdateEnabled(Context context, boolean defValue) {
        return getBoolean(context, KEY_AUTO_UPDATE_MOBILE, defValue);
    }

    public static void setAutoUpdate(Context context, boolean enabled) {
        putBoolean(context, KEY_AUTO_UPDATE_MOBILE, enabled);
    }

    public static void setMobileAutoUpdate(Context context, boolean enabled) {
        setAutoUpdate(context, enabled);
    }

    /** The mobile-data setting the periodic update work was last scheduled with. */
    public static boolean getStoredMobileFlag(Context context, boolean defValue) {
        // Only saveMobileFlag changes this key; setAutoUpdate writes the other mobile key.
        return getBoolean(context, KEY_WORK_MOBILE_FLAG, defValue);
    }

    public static void saveMobileFlag(Context context, boolean mobileRequired) {
        putBoolean(context, KEY_WORK_MOBILE_FLAG, mobileRequired);
    }

    public static boolean isShowMoreEnabled(Context context, boolean defValue) {
        return getBoolean(context, KEY_SHOW_MORE, defValue);
    }

    public static void setShowMoreEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_SHOW_MORE, enabled);
    }

    /** Lock-magazine switch: 1 open, 0 closed; closed only when 0 is stored. */
    public static boolean isCloseLockMagazine(Context context, boolean defValue) {
        SharedPreferences sp = prefs(context);
        // contains() tells unset from stored, so defValue applies only until the first write.
        if (!sp.contains(KEY_LOCK_MAGAZINE_SWITCH)) {
            return defValue;
        }
        // The default of 1 is never used here, because the key exists. A stored 0 gives true, and
        // a stored 1, 2 or -1 gives false.
        return sp.getInt(KEY_LOCK_MAGAZINE_SWITCH, 1) == 0;
    }

    public static void updateLockMagazineSwitch(Context context, int value) {
        // Stored as an int; isCloseLockMagazine treats only 0 as closed.
        putInt(context, KEY_LOCK_MAGAZINE_SWITCH, value);
    }

    /** The "remember" check box of the lock-magazine guide. */
    public static void saveBoolean(Context context, boolean checked) {
        // Overload trap: this two-argument saveBoolean writes the remember flag, while the
        // two-argument getBoolean below reads the cropped flag, which is a different key.
        putBoolean(context, KEY_REMEMBER_LOCK_MAGAZINE, checked);
    }

    /** Whether the lock-magazine guide picture was cropped. */
    public static boolean getBoolean(Context context, boolean defValue) {
        // Adding a key string selects the main-file getBoolean(context, key, defValue) instead;
        // called with only a boolean, this reads KEY_HAS_CROPPED.
        return getBoolean(context, KEY_HAS_CROPPED, defValue);
    }

    public static void saveState(Context context, boolean hasCropped, int mode) {
        putBoolean(context, KEY_HAS_CROPPED, hasCropped);
    }

    // ---- holiday wallpapers ----

    /** Holiday wallpapers: 1 on, 0 off. */
    public static boolean isHolidaySwitchOn(Context context, boolean defValue) {
        SharedPreferences sp = prefs(context);
        // An unset key returns defValue; both wrappers below pass true, so holiday wallpapers
        // count as on until a state is saved.
        if (!sp.contains(KEY_HOLIDAY_SWITCH)) {
            return defValue;
        }
        // Only 1 counts as on: a stored 0, 2 or -1 gives false.
        return sp.getInt(KEY_HOLIDAY_SWITCH, 1) == 1;
    }

    public static boolean isHolidayModeOn(Context context) {
        return isHolidaySwitchOn(context, true);
    }

    public static boolean isHolidayKeepEnabled(Context context) {
        // Same key and default as isHolidayModeOn, so the two always agree.
        return isHolidaySwitchOn(context, true);
    }

    public static void setHolidayModeState(Context context, int state) {
        putInt(context, KEY_HOLIDAY_SWITCH, state);
    }

    public static void setHolidayKeepState(Context context, int state) {
        // setHolidayKeepState and setHolidayModeState write one int, so the keep state and the
        // mode state can never differ.
        setHolidayModeState(context, state);
    }

    /** Whether the holiday keep panel is still to be offered. */
    public static void setKeepPanel(Context context, boolean show) {
        putBoolean(context, KEY_HOLIDAY_KEEP_PANEL, show);
    }

    public static void setHolidayPopShown(Context context, boolean show) {
        // Writes the same keep-panel key as setKeepPanel.
        setKeepPanel(context, show);
    }

    public static void setModeSwitch(Context context, int value, int mode) {
        // Writes KEY_HOLIDAY_RECORD, not the holiday switch, so isHolidaySwitchOn is unaffected by
        // this value.
        putInt(context, KEY_HOLIDAY_RECORD, value);
    }

    public static void setHolidayRecord(Context context, int value, int mode) {
        setModeSwitch(context, value, mode);
    }

    public static void setHolidayGuideState(Context context, int state) {
        putInt(context, KEY_HOLIDAY_GUIDE_STATE, state);
    }

    /**
     * The dialog type and the guide state are one stored int.
     */
    public static void setHolidayDialogType(Context context, int state) {
        setHolidayGuideState(context, state);
    }

    public static boolean getMagazineMode(Context context, boolean defValue) {
        // A boolean key, unrelated to the int lock-magazine switch.
        return getBoolean(context, KEY_MAGAZINE_MODE, defValue);
    }

    public static void setMagazineMode(Context context, boolean on, int mode) {
        putBoolean(context, KEY_MAGAZINE_MODE, on);
    }

    // ---- guides ----

    public static boolean isMobileGuideShown(Context context, boolean defValue) {
        return getBoolean(context, KEY_MOBILE_GUIDE_SHOWN, defValue);
    }

    public static void setMobileGuideShown(Context context, boolean shown) {
        putBoolean(context, KEY_MOBILE_GUIDE_SHOWN, shown);
    }

    public static boolean isMobileUpdateShown(Context context, boolean defValue) {
        // setMobileUpdateRecorded and setMobileDialogShown both write the key read here.
        return getBoolean(context, KEY_MOBILE_UPDATE_SHOWN, defValue);
    }

    public static void setMobileUpdateRecorded(Context context, boolean shown) {
        putBoolean(context, KEY_MOBILE_UPDATE_SHOWN, shown);
    }

    public static void setMobileDialogShown(Context context, boolean shown) {
        setMobileUpdateRecorded(context, shown);
    }

    public static void setUseGuideChecked(Context context, boolean checked) {
        putBoolean(context, KEY_USE_GUIDE_CHECKED, checked);
    }

    public static void setUseGuidePopupShown(Context context, boolean shown) {
        putBoolean(context, KEY_USE_GUIDE_POPUP_SHOWN, shown);
    }

    public static void setSettingEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_SETTING_ENABLED, enabled);
    }

    /** 1 once the open guide was finished. */
    public static int getGuideState(Context context, int defValue) {
        // setGuideStep writes this same key; while it is unset, defValue is returned.
        return getInt(context, KEY_GUIDE_STATE, defValue);
    }

    public static void setGuideStep(Context context, int step) {
        putInt(context, KEY_GUIDE_STATE, step);
    }

    public static boolean readPromptFlag(Context context, boolean defValue) {
        // Read from its own file, so clearing the main file leaves this flag in place.
        return getBoolean(context, FILE_NO_PROMPT, KEY_NO_PROMPT, defValue);
    }

    public static void writePromptFlag(Context context, boolean noPrompt, int mode) {
        putBoolean(context, FILE_NO_PROMPT, KEY_NO_PROMPT, noPrompt);
    }

    public static boolean isRedPointVisible(Context context, boolean defValue) {
        // setRedPointVisible and setHasUnreadMessage both write this key.
        return getBoolean(context, KEY_UNREAD_MESSAGE, defValue);
    }

    public static void setRedPointVisible(Context context, boolean visible) {
        putBoolean(context, KEY_UNREAD_MESSAGE, visible);
    }

    public static void setHasUnreadMessage(Context context, boolean unread) {
        setRedPointVisible(context, unread);
    }

    // ---- detail pages ----

    public static boolean getHasData(Context context, boolean defValue) {
        return getBoolean(context, KEY_HAS_DATA, defValue);
    }

    public static boolean getBlockFlag(Context context, boolean defValue) {
        return getBoolean(context, KEY_BLOCK_FLAG, defValue);
    }

    public static boolean isBlocked(Context context) {
        // The default is fixed at false, so a device that never stored the flag counts as not
        // blocked.
        return getBoolean(context, KEY_BLOCKED, false);
    }

    // ---- counters and times ----

    public static boolean isOpenStatusReported(Context context, boolean defValue) {
        return getBoolean(context, KEY_OPEN_STATUS_REPORTED, defValue);
    }

    public static void setOpenStatusReported(Context context, boolean reported) {
        putBoolean(context, KEY_OPEN_STATUS_REPORTED, reported);
    }

    public static long getLastUpdateTime(Context context, long defValue) {
        // Stored and read as a long; reading it with getInt would throw ClassCastException.
        return prefs(context).getLong(KEY_LAST_UPDATE_TIME, defValue);
    }

    public static void saveLastUpdateTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_UPDATE_TIME, time).apply();
    }

    public static void saveLastUploadTime(Context context, long time) {
        // The upload time and the open time each have their own long key, separate from the update
        // time.
        prefs(context).edit().putLong(KEY_LAST_UPLOAD_TIME, time).apply();
    }

    public static void setLastOpenTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_OPEN_TIME, time).apply();
    }

    public static long getLastPromoTime(Context context, long defValue) {
        return prefs(context).getLong(KEY_LAST_PROMO_TIME, defValue);
    }

    public static int getPromoCount(Context context, int defValue) {
        return getInt(context, KEY_PROMO_COUNT, defValue);
    }

    public static int getReqNum(Context context, int defValue) {
        return getInt(context, KEY_REQ_NUM, defValue);
    }

    public static void saveReqNum(Context context, int reqNum) {
        putInt(context, KEY_REQ_NUM, reqNum);
    }

    public static int getUsePictorialCount(Context context, int defValue) {
        return getInt(context, KEY_USE_PICTORIAL_COUNT, defValue);
    }

    public static void setUsePictorialCount(Context context, int count) {
        putInt(context, KEY_USE_PICTORIAL_COUNT, count);
    }

    /** Message id of the request header. */
    public static long getLong(Context context, long defValue) {
        // Selected by a long second argument with no key; it always reads KEY_MSG_ID.
        return prefs(context).getLong(KEY_MSG_ID, defValue);
    }

    // ---- misc app state ----

    public static boolean getUserAgreement(Context context, boolean defValue) {
        return getBoolean(context, KEY_USER_AGREEMENT, defValue);
    }

    public static void setUserAgreement(Context context, boolean agreed) {
        // setPrivacyAccepted writes the same key.
        putBoolean(context, KEY_USER_AGREEMENT, agreed);
    }

    public static void setPrivacyAccepted(Context context, boolean agreed) {
        setUserAgreement(context, agreed);
    }

    public static void saveUploadTag(Context context, String tag) {
        putString(context, KEY_UPLOAD_TAG, tag);
    }

    public static void saveOpenSource(Context context, String imageId, int mode) {
        putString(context, KEY_OPEN_SOURCE, imageId);
    }

    public static void savePopupState(Context context, String state, int mode) {
        putString(context, KEY_POPUP_STATE, state);
    }

    public static void setAutoPlayFlag(Context context, boolean autoPlay) {
        putBoolean(context, KEY_AUTO_PLAY, autoPlay);
    }

    public static void setPlayMode(Context context, int mode) {
        putInt(context, KEY_PLAY_MODE, mode);
    }

    public static void setUpdateConfig(Context context, int value, int mode) {
        putInt(context, KEY_UPDATE_CONFIG, value);
    }

    public static void setHkSwitchEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_HK_SWITCH, enabled);
    }

    public static void setUserInfoStale(Context context, boolean stale) {
        putBoolean(context, KEY_USER_INFO_STALE, stale);
    }

    public static boolean shouldReset(Context context, boolean defValue) {
        return getBoolean(context, KEY_SHOULD_RESET, defValue);
    }

    public static String getGaid(Context context, String defValue) {
        // An unset key returns defValue, not "" as getString(context, key) does.
        return prefs(context).getString(KEY_GAID, defValue);
    }

    /** Push topic subscribed at the given position. */
    public static String getStringByIndex(Context context, int index, String defValue) {
        // The key is the prefix plus the decimal index: index 0 gives "key_topic_0", and -1 gives
        // "key_topic_-1".
        return prefs(context).getString(KEY_TOPIC_PREFIX + index, defValue);
    }

    public static void putStringByIndex(Context context, int index, String value) {
        // Builds the same key in the main file, so getStringByIndex with the same index reads the
        // value back.
        putString(context, KEY_TOPIC_PREFIX + index, value);
    }

    /** Phone country code last chosen by the user. */
    public static void putPhoneCode(Context context, String userId, String phoneCode) {
        // Uses the four-argument putString, with FILE_PHONE_CODE as the file and userId as the
        // key, so each user id keeps its own code.
        putString(context, FILE_PHONE_CODE, userId, phoneCode);
    }

    // ---- the signed-in user ----

    public static String getUserId(Context context, String defValue) {
        // An unset key returns defValue.
        return prefs(context).getString(KEY_USER_ID, defValue);
    }

    public static void saveUserId(Context context, String userId) {
        putString(context, KEY_USER_ID, userId);
    }

    public static String getUserToken(Context context, String defValue) {
        return prefs(context).getString(KEY_USER_TOKEN, defValue);
    }

    public static String getToken(Context context, String defValue) {
        // Alias reading the same token key as getUserToken.
        return getUserToken(context, defValue);
    }

    public static void saveUserToken(Context context, String token) {
        putString(context, KEY_USER_TOKEN, token);
    }

    public static String getUserNickname(Context context, String defValue) {
        return prefs(context).getString(KEY_USER_NICKNAME, defValue);
    }

    public static String getNickname(Context context, String defValue) {
        // Alias of getUserNickname; both read one key.
        return getUserNickname(context, defValue);
    }

    public static void saveUserNickname(Context context, String nickname) {
        putString(context, KEY_USER_NICKNAME, nickname);
    }

    public static boolean getUserIsGuest(Context context, boolean defValue) {
        return getBoolean(context, KEY_USER_IS_GUEST, defValue);
    }

    public static boolean isGuest(Context context, boolean defValue) {
        // Alias reading the guest key that saveUserIsGuest writes.
        return getUserIsGuest(context, defValue);
    }

    public static void saveUserIsGuest(Context context, boolean guest) {
        putBoolean(context, KEY_USER_IS_GUEST, guest);
    }
}
