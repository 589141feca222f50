package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.database.tables.DBCurrentUserInfo;

/**
 * The record of the account in use (table_current_userinfo): which uid and token the device is
 * signed in with.
 */
public class AccountRecords {
    public static final String TAG = "AccountRecords";
    public static final String TABLE = "table_current_userinfo";

    private static volatile AccountRecords instance;

    public static AccountRecords getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountRecords.class) {
                if (instance == null) {
                    instance = new AccountRecords();
                }
            }
        }
        return instance;
    }

    /**
     * Records uid (with its token) as the account in use when isDefault is 1; other accounts are
     * not recorded.
     */
    public static void saveAccount(Context context, String uid, String token, String nickname, int isDefault) {
        if (isDefault != 1 || TextUtils.isEmpty(uid)) {
            return;
        }
        try {
            GenericDao<DBCurrentUserInfo, Long> dao = new GenericDao<>(context, DBCurrentUserInfo.class);
            dao.clearTable(TABLE);
            DBCurrentUserInfo row = new DBCurrentUserInfo();
            row.userId = uid;
            row.token = token;
            dao.createOrUpdate(row);
            Logger2.info(TAG, "current account " + uid + " (" + nickname + ")");
        } catch (Exception e) {
            Logger2.error(TAG, "saveAccount", e);
        }
    }

    /** Drops what is recorded of uid. */
    public void clearAccountData(Context context, String uid) {
        try {
            new GenericDao<DBCurrentUserInfo, Long>(context, DBCurrentUserInfo.class)
                    .getDao().executeRaw("DELETE FROM " + TABLE + " WHERE userId = ?", uid);
        } catch (Exception e) {
            Logger2.error(TAG, "clearAccountData", e);
        }
    }
}
