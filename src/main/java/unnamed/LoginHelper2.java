package unnamed;

import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;

import org.greenrobot.eventbus.EventBus;

/**
 * The sign-in state the own account page shows: a guest with no account on the device, a guest
 * with accounts it can sign in to, or a signed-in user; and whether the "click to login" tip may
 * show (a guest sees it until closing it).
 */
public class LoginHelper2 {
    public static final String TAG = "LoginHelper2";
    public static final String FILE = "login_tip";
    public static final String KEY_TIP_ENABLED = "tip_enabled";

    public static final int STATE_NO_ACCOUNT = 0;
    public static final int STATE_HAS_ACCOUNT = 1;
    public static final int STATE_LOGGED_IN = 2;

    public static volatile int accountState = STATE_LOGGED_IN;

    public static void markNoAccount() {
        accountState = STATE_NO_ACCOUNT;
    }

    public static void markHasAccount() {
        accountState = STATE_HAS_ACCOUNT;
    }

    public static void markLoggedIn() {
        accountState = STATE_LOGGED_IN;
    }

    /** Closing the tip keeps it closed (kept in preferences). */
    public static void setLoginTipEnabled(boolean enabled) {
        PrefsUtils.putBoolean(AppContextHolder.getContext(), FILE, KEY_TIP_ENABLED, enabled);
    }

    /** The tip shows for guests until they close it. */
    public static boolean shouldShowLoginTip() {
        return accountState != STATE_LOGGED_IN
                && PrefsUtils.getBoolean(AppContextHolder.getContext(), FILE, KEY_TIP_ENABLED, true);
    }

    /**
     * Signs the device in as its guest, off the main thread; EventLoginSuccess is posted once the
     * guest account is in use.
     */
    public static void startGuestLogin() {
        BackgroundTask.execute(() -> {
            try {
                GuestLoginHelper.login(AppContextHolder.getContext());
                EventBus.getDefault().post(new EventLoginSuccess());
            } catch (Exception e) {
                Logger2.error(TAG, "guest login failed", e);
            }
        });
    }
}
