/*
 * Each getter returns a fixed string literal; nothing is computed or read from storage. The
 * getters are instance methods, but the private constructor leaves INSTANCE as the only object to
 * call them on. Each value must stay unique and unchanged, because stored data is found only under
 * the exact same key.
 */
package unnamed;

/**
 * Names of the preference keys the account data and device ids are stored under.
 */
public final class PrefKeys {
    /**
     * The only instance; callers reach every key through it.
     */
    public static final PrefKeys INSTANCE = new PrefKeys();

    private PrefKeys() {
    }

    public String getAuthIdInfoKey() {
        return "key_auth_id_info";
    }

    public String getAuthStatusKey() {
        return "key_auth_status";
    }

    public String getBgImageKey() {
        return "key_bg_image";
    }

    public String getChannelIdKey() {
        return "key_channel_id";
    }

    public String getExtraInfoKey() {
        return "key_extra_info";
    }

    public String getGuestKey() {
        return "key_guest";
    }

    public String getHeadUrlKey() {
        return "key_head_url";
    }

    public String getNicknameKey() {
        return "key_nickname";
    }

    public String getPhoneModelKey() {
        return "key_phone_model";
    }

    public String getPidKey() {
        return "key_pid";
    }

    public String getPolicyAgreedKey() {
        return "key_policy_agreed";
    }

    public String getRemarkKey() {
        return "key_remark";
    }

    /**
     * This is a different string from getShareUrlKey, so the two values are stored separately.
     */
    public String getSavedShareUrlKey() {
        return "key_saved_share_url";
    }

    public String getShareUrlKey() {
        return "key_share_url";
    }

    public String getSourceTypeKey() {
        return "key_source_type";
    }

    public String getStoredStringKey() {
        return "key_stored_string";
    }

    /**
     * If this string were renamed, a value saved under the old key would no longer be found under
     * the new one.
     */
    public String getTokenKey() {
        return "key_token";
    }

    public String getUidKey() {
        return "key_uid";
    }

    public String getUpdateSourceKey() {
        return "key_update_source";
    }

    public String getUserDescExtraKey() {
        return "key_user_desc_extra";
    }

    public String getUserDescKey() {
        return "key_user_desc";
    }

    public String getUserRegionKey() {
        return "key_user_region";
    }

    public String getUserSexKey() {
        return "key_user_sex";
    }

    /**
     * Like every key here, it must differ from all the others; two getters returning the same
     * string would share one stored value.
     */
    public String getUuidKey() {
        return "key_uuid";
    }

    public String getValidateFlagKey() {
        return "key_validate_flag";
    }

    public String getVipLevelKey() {
        return "key_vip_level";
    }
}
