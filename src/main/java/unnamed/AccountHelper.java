package unnamed;

import android.content.Context;

import com.gartelin.database.tables.DBCurrentUserInfo;

/**
 * The signed-in account on this device: reading it from disk, signing out and dropping the
 * stored current account.
 */
public final class AccountHelper {

    public static final String TAG = "AccountHelper";

    /** Answer of a switch query: whether the switch asked about is on. */
    public interface ConfigCallback {
        void onResult(boolean on);
    }

    /** Receives the account read from disk. */
    public interface AccountCallback {
        void onAccount(UserInfo account);
    }

    private static volatile AccountHelper instance;

    private final Context context;

    private AccountHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AccountHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountHelper.class) {
                if (instance == null) {
                    instance = new AccountHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reads the account from disk on a background thread, then hands it to callback there.
     */
    public static void syncAccountInfo(AccountCallback callback) {
        BackgroundTask.execute(() -> {
            UserInfo account = UserInfo.getInstance();
            account.load(AppContextHolder.getContext());
            callback.onAccount(account);
        });
    }

    /**
     * Signs userId out: the account's login data are cleared in memory and preferences. then, if
     * given, runs afterwards.
     */
    public void logout(Context context, String userId, Runnable then) {
        Logger2.info(TAG, "logout " + userId);
        UserInfo.getInstance().reset(context == null ? this.context : context);
        if (then != null) {
            then.run();
        }
    }

    /** Drops the stored current account, so the next start finds nobody signed in. */
    public static void clearAccounts(Context context) {
        try {
            new GenericDao<DBCurrentUserInfo, Long>(context, DBCurrentUserInfo.class)
                    .clearTable("table_current_userinfo");
        } catch (Exception e) {
            Logger2.error(TAG, "clearAccounts failed", e);
        }
    }
}
