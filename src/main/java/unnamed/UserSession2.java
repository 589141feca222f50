package unnamed;

/**
 * The current user's id and the per-user preference keys.
 */
public final class UserSession2 {
    public static final UserSession2 INSTANCE = new UserSession2();
    public static final UserSession2 instance = INSTANCE;

    private UserSession2() {
    }

    public String getUid() {
        return UserInfo.getInstance().uid;
    }

    public String getUserId() {
        return getUid();
    }

    /** Key of the flag that the privacy policy was agreed to (written by the policy dialog). */
    public String getNoPermissionDialogKey() {
        return PrefKeys.INSTANCE.getPolicyAgreedKey();
    }

    /** Key of the flag that the first-start guide was shown. */
    public String getGuideFlagKey() {
        return "key_guide_shown";
    }
}
