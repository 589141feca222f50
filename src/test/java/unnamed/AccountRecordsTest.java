package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gartelin.database.tables.DBCurrentUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Where a saved account ends up: the device's accounts, its guests and the account in use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountRecordsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContextHolder.init(context);
    }

    /** The app's user, as a sign-in leaves it. */
    private static UserInfo user(String uid, boolean guest) {
        UserInfo user = UserInfo.getInstance();
        user.uid = uid;
        user.token = "t" + uid;
        user.nickname = "n" + uid;
        user.isGuest = guest;
        return user;
    }

    @Test
    public void savedAccountsAreSortedIntoLoggedInAndGuest() throws Exception {
        user("a11", false).save(context, true, false);
        user("a12", true).save(context, true, false);
        // Saving again updates the same record instead of adding one.
        user("a11", false).save(context, true, false);

        List<UserInfo> logged = new ArrayList<>();
        for (UserInfo account : AccountDatabase.getInstance(context).getAccounts(context)) {
            // Accounts saved by other tests of this process are left out.
            if (account.uid.startsWith("a")) {
                logged.add(account);
            }
        }
        assertEquals(1, logged.size());
        assertEquals("a11", logged.get(0).uid);
        assertEquals("na11", logged.get(0).nickname);
        assertTrue(AccountDatabase.getInstance(context).isGuest(context, "a12"));
        assertFalse(AccountDatabase.getInstance(context).isGuest(context, "a11"));

        // The last default save is the account in use.
        List<DBCurrentUserInfo> current = new GenericDao<DBCurrentUserInfo, Long>(context, DBCurrentUserInfo.class)
                .queryAllOrderBy("id", true);
        assertEquals(1, current.size());
        assertEquals("a11", current.get(0).userId);
    }

    @Test
    public void nonDefaultSaveWithClearingDropsTheCurrentRecord() throws Exception {
        user("21", false).save(context, true, false);
        user("21", false).save(context, false, true);
        assertTrue(new GenericDao<DBCurrentUserInfo, Long>(context, DBCurrentUserInfo.class)
                .queryByField("userId", "21").isEmpty());
    }
}
