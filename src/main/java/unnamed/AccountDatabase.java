package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.database.tables.DBAccountHasLogin;
import com.gartelin.database.tables.DBTemporaryAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts kept on this device: those that have logged in (table_accounts_has_login) and the
 * guest accounts the device was given (table_temporaryaccounts).
 */
public class AccountDatabase {
    public static final String TAG = "AccountDatabase";

    private static volatile AccountDatabase instance;

    public static AccountDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountDatabase.class) {
                if (instance == null) {
                    instance = new AccountDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Stores user under its uid: a guest updates its temporary account, any other user is recorded
     * as logged in on this device (name and portrait kept up to date).
     */
    public void saveUserInfo(Context context, UserInfo user) {
        if (user == null || TextUtils.isEmpty(user.uid)) {
            return;
        }
        try {
            if (user.isGuest) {
                GenericDao<DBTemporaryAccount, Long> dao = new GenericDao<>(context, DBTemporaryAccount.class);
                List<DBTemporaryAccount> rows = dao.queryByField("userId", user.uid);
                DBTemporaryAccount row = rows.isEmpty() ? new DBTemporaryAccount() : rows.get(0);
                row.userId = user.uid;
                row.token = user.token;
                row.bgImage = user.bgImage;
                dao.createOrUpdate(row);
            } else {
                GenericDao<DBAccountHasLogin, Long> dao = new GenericDao<>(context, DBAccountHasLogin.class);
                List<DBAccountHasLogin> rows = dao.queryByField("userId", user.uid);
                DBAccountHasLogin row = rows.isEmpty() ? new DBAccountHasLogin() : rows.get(0);
                row.userId = user.uid;
                row.nickname = user.nickname;
                row.headUrl = user.headUrl;
                dao.createOrUpdate(row);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "saveUserInfo", e);
        }
    }

    /** The accounts that have logged in on this device, oldest first. */
    public List<UserInfo> getAccounts(Context context) {
        List<UserInfo> accounts = new ArrayList<>();
        try {
            for (DBAccountHasLogin row : new GenericDao<DBAccountHasLogin, Long>(context, DBAccountHasLogin.class)
                    .queryAllOrderBy("id", true)) {
                UserInfo user = new UserInfo();
                user.uid = row.userId;
                user.nickname = row.nickname;
                user.headUrl = row.headUrl;
                accounts.add(user);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "getAccounts", e);
        }
        return accounts;
    }

    /** Whether userId is one of the guest accounts of this device. */
    public boolean isGuest(Context context, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        try {
            return !new GenericDao<DBTemporaryAccount, Long>(context, DBTemporaryAccount.class)
                    .queryByField("userId", userId).isEmpty();
        } catch (Exception e) {
            Logger2.error(TAG, "isGuest", e);
            return false;
        }
    }
}
