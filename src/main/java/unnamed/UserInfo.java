/*
 * Holds the signed-in account's profile as one shared mutable instance and mirrors it into
 * SharedPreferences under keys from PrefKeys.INSTANCE. load and loadFrom fill the fields through
 * readFrom, from the default preferences or from a named file. writeTo and save push the fields
 * back, and reset blanks both the default preferences and the fields. The single-field setters
 * update one field and persist it at once through PrefsUtils. A field survives a restart only if
 * writeTo stores it and readFrom reads it back under the same key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * 用户信息
 * 包含所属账号信息和token信息和用户昵称信息
 */
public class UserInfo {

    public String userDesc;
    public int userSex;
    public int vipLevel;
    public String userRegion;
    public String userDescExtra;
    public String validateFlag;
    public String authStatus;
    public String shareUrl;
    public String authIdInfo;
    public String extraInfo;
    /**
     * tag lives only in memory: reset, readFrom and writeTo never touch it.
     */
    public String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    // 账户内容
    public String uid;
    public String nickname;
    /**
     * Like mobile, sessionKey is never read from or written to preferences in this class.
     */
    public String sessionKey;
    public String token;
    // 用户名片背景
    public String bgImage;
    public String headUrl;
    public String remark;
    public String mobile;

    public boolean isGuest = false;

    public void onPause() {

    }

    public void onResume() {

    }

    /**
     * The JVM initializes Holder once and thread-safely, creating _INST on first use of Holder, so
     * getInstance and Holder.get return the same object.
     */
    public static class Holder {
        public static final UserInfo _INST = new UserInfo();

        public static UserInfo get() {
            return _INST;
        }
    }

    public static UserInfo getInstance() {
        return Holder.get();
    }

    /**
     * Set to true by load and loadFrom while holding lock; reset leaves it unchanged.
     */
    public boolean initialized = false;
    public final Object lock = new Object();

    /**
     * Writes the same blanks to the default preferences and to the fields, with userRegion set
     * back to "未知". It does not take lock, and it leaves tag, sessionKey, mobile and the
     * saved-share-url key as they were. apply queues the write, so the preferences file may be
     * updated after this method returns.
     */
    public void reset(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        prefs.edit()
                .putString(PrefKeys.INSTANCE.getTokenKey(), "")
                .putString(PrefKeys.INSTANCE.getNicknameKey(), "")
                .putString(PrefKeys.INSTANCE.getUidKey(), "")
                .putString(PrefKeys.INSTANCE.getBgImageKey(), "")
                .putString(PrefKeys.INSTANCE.getHeadUrlKey(), "")
                .putString(PrefKeys.INSTANCE.getUserDescKey(), "")
                .putInt(PrefKeys.INSTANCE.getUserSexKey(), 0)
                .putInt(PrefKeys.INSTANCE.getVipLevelKey(), 0)
                .putString(PrefKeys.INSTANCE.getUserRegionKey(), "未知")
                .putString(PrefKeys.INSTANCE.getUserDescExtraKey(), "")
                .putString(PrefKeys.INSTANCE.getExtraInfoKey(), "")
                .putString(PrefKeys.INSTANCE.getAuthStatusKey(), "")
                .putString(PrefKeys.INSTANCE.getShareUrlKey(), "")
                .putString(PrefKeys.INSTANCE.getAuthIdInfoKey(), "")
                .putString(PrefKeys.INSTANCE.getRemarkKey(), "")
                .putString(PrefKeys.INSTANCE.getValidateFlagKey(), "")
                .putBoolean(PrefKeys.INSTANCE.getGuestKey(), false)
                .apply();

        // 清空UserInfo中的登录信息
        token = "";
        userDesc = "";
        nickname = "";
        uid = "";
        bgImage = "";
        headUrl = "";
        userSex = 0;
        vipLevel = 0;
        userRegion = "未知";
        userDescExtra = "";
        validateFlag = "";
        authStatus = "";
        shareUrl = "";
        authIdInfo = "";
        remark = "";
        extraInfo = "";
        isGuest = false;
    }

    /**
     * 从非默认配置文件中载入用户账号信息
     */
    public void loadFrom(Context context, String configName) {
        synchronized (lock) {
            // configName names the preferences file. save writes a file named after the uid, so
            // loadFrom(context, uid) reads that copy back.
            SharedPreferences sp = context.getSharedPreferences(configName,
                    Context.MODE_PRIVATE);
            readFrom(sp);
            initialized = true;
        }

    }

    public void load(Context context) {
        synchronized (lock) {
            readFrom(PreferenceManager.getDefaultSharedPreferences(context));
            initialized = true;
        }
    }

    /**
     * Missing keys fall back to defaults, mostly empty strings and 0. authStatus falls back to "3"
     * only when its key is absent, so after reset, which stores "", it reads back as "". This
     * method is not synchronized itself; load and loadFrom call it under lock.
     */
    public final void readFrom(SharedPreferences sp) {
        token = sp.getString(PrefKeys.INSTANCE.getTokenKey(), "");
        nickname = sp.getString(PrefKeys.INSTANCE.getNicknameKey(), "");
        uid = sp.getString(PrefKeys.INSTANCE.getUidKey(), "");
        bgImage = sp.getString(PrefKeys.INSTANCE.getBgImageKey(), "");
        headUrl = sp.getString(PrefKeys.INSTANCE.getHeadUrlKey(), "");
        vipLevel = sp.getInt(PrefKeys.INSTANCE.getVipLevelKey(), 0);
        userDesc = sp.getString(PrefKeys.INSTANCE.getUserDescKey(), "");
        userSex = sp.getInt(PrefKeys.INSTANCE.getUserSexKey(), 0);
        userRegion = sp.getString(PrefKeys.INSTANCE.getUserRegionKey(), "未知");
        userDescExtra = sp.getString(PrefKeys.INSTANCE.getUserDescExtraKey(), "");
        extraInfo = sp.getString(PrefKeys.INSTANCE.getExtraInfoKey(), "");
        authStatus = sp.getString(PrefKeys.INSTANCE.getAuthStatusKey(), "3");
        shareUrl = sp.getString(PrefKeys.INSTANCE.getShareUrlKey(), "");
        authIdInfo = sp.getString(PrefKeys.INSTANCE.getAuthIdInfoKey(), "");
        remark = sp.getString(PrefKeys.INSTANCE.getRemarkKey(), "");
        validateFlag = sp.getString(PrefKeys.INSTANCE.getValidateFlagKey(), "");
        isGuest = sp.getBoolean(PrefKeys.INSTANCE.getGuestKey(), false);
    }

    /**
     * shareUrl is written under both the share-url key and the saved-share-url key, but readFrom
     * reads back only the former.
     */
    public final void writeTo(SharedPreferences sp) {

        sp.edit()
                .putString(PrefKeys.INSTANCE.getTokenKey(), token)
                .putString(PrefKeys.INSTANCE.getNicknameKey(), nickname)
                .putString(PrefKeys.INSTANCE.getUidKey(), uid)
                .putString(PrefKeys.INSTANCE.getBgImageKey(), bgImage)
                .putString(PrefKeys.INSTANCE.getHeadUrlKey(), headUrl)
                .putString(PrefKeys.INSTANCE.getUserDescKey(), userDesc)
                .putInt(PrefKeys.INSTANCE.getUserSexKey(), userSex)
                .putInt(PrefKeys.INSTANCE.getVipLevelKey(), vipLevel)
                .putString(PrefKeys.INSTANCE.getUserRegionKey(), userRegion)
                .putString(PrefKeys.INSTANCE.getUserDescExtraKey(), userDescExtra)
                .putString(PrefKeys.INSTANCE.getExtraInfoKey(), extraInfo)
                .putString(PrefKeys.INSTANCE.getAuthStatusKey(), authStatus)
                .putString(PrefKeys.INSTANCE.getShareUrlKey(), shareUrl)
                .putString(PrefKeys.INSTANCE.getSavedShareUrlKey(), shareUrl)
                .putString(PrefKeys.INSTANCE.getAuthIdInfoKey(), authIdInfo)
                .putString(PrefKeys.INSTANCE.getRemarkKey(), remark)
                .putString(PrefKeys.INSTANCE.getValidateFlagKey(), validateFlag)
                .putBoolean(PrefKeys.INSTANCE.getGuestKey(), isGuest)
                .apply();
    }

    public String getVersion() {
        return "1";
    }

    /**
     * Changes only the in-memory field; saveValidateFlag also persists it.
     */
    public void setValidateFlag(String flag) {
        this.validateFlag = flag;
    }

    /**
     * Writes, in this order, the AccountRecords entry for uid, the default preferences and a
     * preferences file named by uid. When default_data is true it also writes the AccountDatabase,
     * which is given getInstance(), the shared instance, whatever object save is called on.
     * clearAuthData takes effect only when default_data is false: save(ctx, false, true) has
     * AccountRecords clear that uid's cached data.
     */
    public void save(Context context, boolean default_data, boolean clearAuthData) {

        // 写入对应uid的账户记录
        AccountRecords.saveAccount(context, uid, token, nickname,
                default_data ? 1 : 0);

        writeTo(PreferenceManager.getDefaultSharedPreferences(context));

        // 保存在配置文件中
        SharedPreferences accountPrefs = context.getSharedPreferences(
                uid, Context.MODE_PRIVATE);
        writeTo(accountPrefs);

        if (default_data) { // 同时保存数据库

            AccountDatabase accountDB = AccountDatabase
                    .getInstance(context);
            accountDB.saveUserInfo(context, getInstance());


        }
        if (!default_data && clearAuthData) { // 删除该账号的数据缓存
            AccountRecords.getInstance(context)
                    .clearAccountData(context, uid);
        }

    }

    /**
     * Like the other setters that take a Context, this updates the field first and then stores the
     * same value under its key via PrefsUtils, so no full save is needed.
     */
    public void setAuthIdInfo(Context context, final String authIdInfo) {
        this.authIdInfo = authIdInfo;
        PrefsUtils.putString(context, PrefKeys.INSTANCE.getAuthIdInfoKey(), this.authIdInfo);
    }

    public void setAuthStatus(Context context, final String status) {
        this.authStatus = status;
        PrefsUtils.putString(context, PrefKeys.INSTANCE.getAuthStatusKey(), this.authStatus);
    }

    public void setBgImage(Context context, final String bgImage) {
        this.bgImage = bgImage;
        PrefsUtils.putString(context, PrefKeys.INSTANCE.getBgImageKey(), this.bgImage);
    }

    /**
     * Stores the value only under the saved-share-url key and leaves the shareUrl field unchanged;
     * setShareUrl instead updates the field and the share-url key.
     */
    public void saveShareUrl(Context context, String shareUrl) {
        PrefsUtils.putString(context, PrefKeys.INSTANCE.getSavedShareUrlKey(), shareUrl);
    }

    public void setHeadUrl(Context context, final String headUrl) {
        this.headUrl = headUrl;
        PrefsUtils.putString(context, PrefKeys.INSTANCE.getHeadUrlKey(), this.headUrl);
    }

    public void setExtraInfo(Context context, String info) {
        this.extraInfo = info;

        PrefsUtils.putString(context, PrefKeys.INSTANCE.getExtraInfoKey(), this.extraInfo);
    }

    public void setShareUrl(Context context, String shareUrl) {
        this.shareUrl = shareUrl;
        PrefsUtils.putString(context, PrefKeys.INSTANCE.getShareUrlKey(), this.shareUrl);
    }


    @Override
    public String toString() {
        return "mToken=" + token + ", nickname=" + nickname + ", mUID=" + uid
                + ", bgImage=" + bgImage + ", headurl=" + headUrl
                + ", mUserDesc =" + userDesc + ", mUserSex =" + userSex
                + ", mVipLevel =" + vipLevel + ", mUserRegion ="
                + userRegion + ", mUserDescExtra =" + userDescExtra
                + ", mAuthStatus =" + authStatus + ", mAuthIDInfo ="
                + authIdInfo + ", mShareUrl =" + shareUrl
                + ", mValidateFlag ="
                + validateFlag + ", isGuest =" + isGuest;

    }

    public void setNickname(Context context, String nickname) {
        this.nickname = nickname;
        PrefsUtils.putString(context, PrefKeys.INSTANCE.getNicknameKey(), this.nickname);
    }

    /**
     * Same as setValidateFlag, but also stores the flag under the validate-flag key.
     */
    public void saveValidateFlag(Context context, String validateFlag) {
        this.validateFlag = validateFlag;
        PrefsUtils.putString(context, PrefKeys.INSTANCE.getValidateFlagKey(), validateFlag);
    }
}
