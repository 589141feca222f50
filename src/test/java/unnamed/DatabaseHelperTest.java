/*
 * Tests the app's SQLite helper on a Robolectric database. A fresh database has the picture,
 * collect, passive, draft and holiday tables at the current version, and upgrades from old
 * versions recreate tables that were dropped to imitate those versions. Holiday wallpapers are
 * stored apart from the lock-screen picture table. The helper's static instance is cleared before
 * and after each test, so every test builds a new helper and never reuses a closed one. Old
 * versions are imitated by dropping the newer tables from the current schema and calling onUpgrade
 * directly with an old version number.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseHelperTest {

    private DatabaseHelper helper;

    @Before
    public void setUp() {
        Context context = ApplicationProvider.getApplicationContext();
        // Clearing the singleton first makes getInstance build a helper for this test instead of
        // returning one left by an earlier test.
        DatabaseHelper.instance = null;
        helper = DatabaseHelper.getInstance(context);
    }

    @After
    public void tearDown() {
        // The connection is closed before the singleton is dropped, so the next test's helper
        // opens the database anew.
        helper.close();
        DatabaseHelper.instance = null;
    }

    private boolean hasTable(SQLiteDatabase db, String name) {
        // sqlite_master lists every table; the bound name matches one exact table name, and a
        // first row means that table exists.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{name})) {
            return c.moveToFirst();
        }
    }

    @Test
    public void aFreshDatabaseHasThePictureAndDraftTables() {
        SQLiteDatabase db = DatabaseProvider.getDatabase(ApplicationProvider.getApplicationContext());
        assertEquals(DatabaseHelper.DATABASE_VERSION, db.getVersion());
        assertTrue(hasTable(db, "table_detailpagebean2"));
        assertTrue(hasTable(db, "table_detailpagebean_collect2"));
        assertTrue(hasTable(db, "table_passive_detailpagebean"));
        assertTrue(hasTable(db, "table_draft_selectimg"));
        assertTrue(hasTable(db, "table_holiday_wallpaper"));
    }

    private void dropTablesAddedAfterVersion20(SQLiteDatabase db) {
        // DROP TABLE without IF EXISTS throws when a table is absent, so all six tables must exist
        // in the current schema for this to succeed.
        for (String table : new String[]{"table_detailpagebean2", "table_detailpagebean_collect2",
                "table_passive_detailpagebean", "table_holiday_wallpaper", "v25recordbean", "v26recordbean"}) {
            db.execSQL("DROP TABLE " + table);
        }
    }

    @Test
    public void anUpgradeFromBeforeVersion20CreatesThePictureTablesInTheLastStep() {
        SQLiteDatabase db = helper.getWritableDb();
        dropTablesAddedAfterVersion20(db);
        assertFalse(hasTable(db, "table_detailpagebean2"));

        // Version 19 as the old version runs every upgrade step up to the current version; the
        // picture, passive and holiday tables must all exist again afterwards.
        helper.onUpgrade(db, helper.getConnectionSource(), 19, DatabaseHelper.DATABASE_VERSION);

        assertTrue(hasTable(db, "table_detailpagebean2"));
        assertTrue(hasTable(db, "table_passive_detailpagebean"));
        assertTrue(hasTable(db, "table_holiday_wallpaper"));
    }

    @Test
    public void anUpgradeThroughStep25StillCreatesThePassiveTable() {
        SQLiteDatabase db = helper.getWritableDb();
        dropTablesAddedAfterVersion20(db);
        // Adds back an older picture table, as a database from the version given below would hold
        // it, before the upgrade steps run.
        db.execSQL("CREATE TABLE table_detailpagebean (groupId VARCHAR PRIMARY KEY)");

        // Step 25 creates the collect table, which step 26 meets again.
        helper.onUpgrade(db, helper.getConnectionSource(), 22, DatabaseHelper.DATABASE_VERSION);

        assertTrue(hasTable(db, "table_detailpagebean_collect2"));
        assertTrue(hasTable(db, "table_passive_detailpagebean"));
    }

    @Test
    public void holidayWallpapersAreKeptApartFromTheLockScreenPictures() {
        Context context = ApplicationProvider.getApplicationContext();
        DetailPageBean holiday = new DetailPageBean();
        holiday.groupId = "900";
        holiday.isFromLocal = true;

        // insertOrUpdate reports success with true; the third argument is passed through
        // unchanged.
        assertTrue(HolidayImgDao.insertOrUpdate(context, holiday, 22));

        assertEquals("900", HolidayImgDao.queryById(context, "900").groupId);
        // The same group id is absent from the lock-screen picture table, which shows that the two
        // tables stay apart.
        assertNull(DetailPageBeanDao.queryByImageId(context, "900"));
        // deleteById returns the number of rows removed, here exactly the one inserted.
        assertEquals(1, HolidayImgDao.deleteById(context, "900"));
    }
}
