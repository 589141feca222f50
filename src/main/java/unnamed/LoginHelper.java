package unnamed;

/**
 * The stored login of this device, as the app reads it at start (before UserInfo is loaded).
 */
public class LoginHelper {
    public static final int STATE_TEMPORARY_NO_UID = 0;
    public static final int STATE_TEMPORARY_UID = 1;
    public static final int STATE_NORMAL_USER = 2;

    /** 0 no user id yet, 1 a guest user id, 2 a logged-in user. */
    public static int getLoginState() {
        String uid = getUserId();
        if (StringUtils.isEmpty(uid)) {
            return STATE_TEMPORARY_NO_UID;
        }
        return PrefsUtils.getUserIsGuest(AppContextHolder.getContext(), true) ? STATE_TEMPORARY_UID : STATE_NORMAL_USER;
    }

    /** The stored user id, "" when there is none. */
    public static String getUserId() {
        return PrefsUtils.getUserId(AppContextHolder.getContext(), "");
    }
}
