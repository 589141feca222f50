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

    /** Key of the flag that the no-permission dialog was opened. */
    public String getNoPermissionDialogKey() {
        return "key_no_permission_dialog";
    }

    /** Key of the flag that the first-start guide was shown. */
    public String getGuideFlagKey() {
        return "key_guide_shown";
    }
}
