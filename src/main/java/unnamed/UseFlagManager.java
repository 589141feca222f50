package unnamed;

import android.text.TextUtils;

/**
 * Whether a user has used the lock-screen pictures (1) or not (0), per user id, kept with the
 * user's strategy data.
 */
public class UseFlagManager {
    public static final String TAG = "UseFlagManager";
    private static final UseFlagManager INSTANCE = new UseFlagManager();

    public static UseFlagManager getInstance() {
        return INSTANCE;
    }

    /** Stores the user's flag; reason says what changed it (for the log). */
    public void update(String userId, int flag, String reason) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Logger2.info(TAG, "update " + userId + " -> " + flag + " (" + reason + ")");
        PrefsUtils.putInt(AppContextHolder.getContext(), StrategyController.IS_USE_KEY, userId, flag);
    }

    /** True when the current user's flag is 1. */
    public boolean isUsed() {
        String userId = UserInfo.getInstance().uid;
        return !TextUtils.isEmpty(userId)
                && PrefsUtils.getInt(AppContextHolder.getContext(), StrategyController.IS_USE_KEY, userId, 0) == 1;
    }
}
