/*
 * Owns the app's SQLite database through ORMLite: one process-wide instance, a per-class DAO cache
 * and the schema code. A fresh install gets every current table in onCreate. An existing database
 * is walked by onUpgrade from its stored version step by step, each step creating tables or adding
 * columns with raw ALTER TABLE and then raising oldVersion. Some steps depend on the running
 * package, which is checked through getAppPackageName, and steps that need DAOs go through
 * getCachedDao, whose cache close later clears.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.gartelin.database.tables.DBAccountHasLogin;
import com.gartelin.database.tables.DBCurrentUserInfo;
import com.gartelin.database.tables.DBEventBean;
import com.gartelin.database.tables.DBTemporaryAccount;
import com.gartelin.database.tables.DraftAtPersonKeyWord;
import com.gartelin.database.tables.DraftDBUploadBean;
import com.gartelin.database.tables.DraftImgBean;
import com.gartelin.database.tables.MultiLangBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public static final String TAG = "MyDatabaseHelper";

    // 数据库升级，一定要修改版本号(DATABASE_VERSION)，并在onUpgrade中写升级代码
    public static final int DATABASE_VERSION = 26;

    public static final String DATABASE_NAME = "haokanugc.db";

    /**
     * Volatile so the double-checked locking in getInstance never sees a half-built helper.
     */
    public static volatile DatabaseHelper instance;

    /**
     * DAOs are keyed by the class's simple name, so two entity classes with the same simple name
     * in different packages would share one entry.
     */
    public Map<String, Dao> daoMap = new HashMap<>();
    public Context appContext;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        appContext = context;
    }


    /**
     * Swaps in the application context first, so the singleton never keeps an Activity alive;
     * after the first call, later contexts are ignored and the same instance is returned.
     */
    public static DatabaseHelper getInstance(Context context) {
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so two threads cannot both miss and create separate DAOs for a class; the first
     * DAO built by ORMLite for a class is reused until close.
     */
    public synchronized Dao getCachedDao(Class<?> clazz) throws Exception {
        String className = clazz.getSimpleName();
        Dao dao = daoMap.containsKey(className) ? daoMap.get(className) : null;
        if (dao == null) {
            dao = super.getDao(clazz);
            daoMap.put(className, dao);
        }
        return dao;
    }
    /**
     * Opens or creates the database if needed, which runs onCreate or onUpgrade on the first open.
     */
    public SQLiteDatabase getWritableDb(){
        return this.getWritableDatabase();
    }

    @Override
    public void close() {
        // Clearing the cache means DAOs bound to the closed connection are not handed out again;
        // the next getCachedDao builds fresh ones.
        daoMap.clear();
        super.close();
    }

    /**
     * Returns null when no context was given; otherwise the package name comes from CommonUtil.
     */
    public final String getAppPackageName() {
        if (appContext == null) return null;
        WeakReference<Context> target = new WeakReference<>(appContext);
        Context context = target.get();
        if (context == null) return null;
        return CommonUtil.getCachedPackageName(context);
    }

    /**
     * True when the running package is one of two hard-coded names; onUpgrade uses this to skip or
     * add upgrade steps.
     */
    public final boolean isGartelinApp() {
        return "com.ziyou.gartelin".equals(getAppPackageName()) || "com.hk.ugc".equals(getAppPackageName());
    }

    /**
     * Runs only for a database that does not exist yet and builds the schema straight at version
     * 26, so none of onUpgrade runs. V4RecordBean is not created, matching step 6 of onUpgrade,
     * which drops it. One try block covers every table, so the first failure is printed and all
     * tables after it are skipped.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, V1RecordBean.class);
            TableUtils.createTable(connectionSource, V1ExtraRecordBean.class);
            TableUtils.createTable(connectionSource, V6RecordBean.class);
            TableUtils.createTable(connectionSource, V6ExtraRecordBean.class);
            TableUtils.createTable(connectionSource, V10RecordBean.class);
            TableUtils.createTable(connectionSource, DraftDBUploadBean.class);
            TableUtils.createTable(connectionSource, DraftAtPersonKeyWord.class);
            TableUtils.createTable(connectionSource, DraftImgBean.class);
            TableUtils.createTable(connectionSource, DBAccountHasLogin.class);
            TableUtils.createTable(connectionSource, MultiLangBean.class);
            TableUtils.createTable(connectionSource, DBTemporaryAccount.class);
            TableUtils.createTable(connectionSource, DBCurrentUserInfo.class);
            TableUtils.createTable(connectionSource, DBEventBean.class);

            TableUtils.createTable(connectionSource, DetailPageDbBase.class);
            TableUtils.createTable(connectionSource, CollectDbBean.class);
            TableUtils.createTable(connectionSource, V25RecordBean.class);
            TableUtils.createTable(connectionSource, PassiveDetailPageDbBean.class);
            TableUtils.createTable(connectionSource, V26RecordBean.class);
            TableUtils.createTable(connectionSource, HolidayImgDbBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each step runs when the stored version is below its number and ends by setting oldVersion to
     * that number, so steps apply in ascending order. Example: a database at 12 runs steps 13
     * through 19, jumps to 25 at step 20, skips 21 to 25 and ends with step 26. A step that throws
     * is printed and leaves oldVersion unchanged, but every later check is then still true, so the
     * later steps run anyway.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (oldVersion < 1) {
            try {
                TableUtils.createTable(connectionSource, V1RecordBean.class);
                TableUtils.createTable(connectionSource, V1ExtraRecordBean.class);
                oldVersion = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Versions 2, 3, 5 and 7 to 9 need no schema change, so those steps only advance the
        // counter.
        if (oldVersion < 2) {
            oldVersion = 2;
        }
        if (oldVersion < 3) {
            oldVersion = 3;
        }
        if (oldVersion < 4) {
            try {
                // V4RecordBean exists only between steps 4 and 6, since step 6 drops it.
                TableUtils.createTable(connectionSource, V4RecordBean.class);
                oldVersion = 4;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 5) {
            oldVersion = 5;
        }
        if (oldVersion < 6) {
            try {
                TableUtils.createTable(connectionSource, V6RecordBean.class);
                TableUtils.createTable(connectionSource, V6ExtraRecordBean.class);
                // The V4 table is dropped only after its V6 replacements are created; true tells
                // ORMLite to ignore errors such as a missing table.
                TableUtils.dropTable(getCachedDao(V4RecordBean.class), true);
                oldVersion = 6;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 7) {
            oldVersion = 7;
        }
        if (oldVersion < 8) {
            oldVersion = 8;
        }
        if (oldVersion < 9) {
            oldVersion = 9;
        }
        if (oldVersion < 10) {
            try {
                // Steps 10 to 14 catch only SQLException; any other exception there leaves
                // onUpgrade and stops all later steps.
                TableUtils.createTable(connectionSource, V10RecordBean.class);
                oldVersion = 10;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 11) {
            try {
                TableUtils.createTable(connectionSource, DraftDBUploadBean.class);
                TableUtils.createTable(connectionSource, DraftAtPersonKeyWord.class);
                TableUtils.createTable(connectionSource, DraftImgBean.class);
                oldVersion = 11;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 12) {
            try {
                TableUtils.createTable(connectionSource, DBAccountHasLogin.class);
                oldVersion = 12;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 13) {
            try {
                TableUtils.createTable(connectionSource, MultiLangBean.class);
                oldVersion = 13;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 14) {
            try {
                TableUtils.createTable(connectionSource, DBTemporaryAccount.class);
                oldVersion = 14;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 15) {
            try {
                Dao<DraftImgBean, Long> dao = getCachedDao(DraftImgBean.class);
                // Three separate ALTER TABLE statements because SQLite adds one column per
                // statement; if the second fails, the first column stays added.
                dao.executeRawNoArgs("ALTER TABLE table_draft_selectimg" + " ADD COLUMN " + "aperture" + " varchar");
                dao.executeRawNoArgs("ALTER TABLE table_draft_selectimg" + " ADD COLUMN " + "shutter" + " varchar");
                dao.executeRawNoArgs("ALTER TABLE table_draft_selectimg" + " ADD COLUMN " + "iso" + " varchar");
                oldVersion = 15;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 16) {
            try {
                TableUtils.createTable(connectionSource, DBCurrentUserInfo.class);
                oldVersion = 16;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 17) {
            try {
                TableUtils.createTable(connectionSource, DBEventBean.class);
                oldVersion = 17;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 18) {
            try {
                Dao<DBTemporaryAccount, Long> dao = getCachedDao(DBTemporaryAccount.class);
                dao.executeRawNoArgs("ALTER TABLE table_temporaryaccounts" + " ADD COLUMN " + "bgImage" + " varchar");
                oldVersion = 18;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 19) {
            try {
                Dao<DraftDBUploadBean, Long> dao = getCachedDao(DraftDBUploadBean.class);
                dao.executeRawNoArgs("ALTER TABLE table_draft_upload" + " ADD COLUMN " + "authority" + " varchar");
                dao.executeRawNoArgs("ALTER TABLE table_draft_upload" + " ADD COLUMN " + "albumIds" + " varchar");
                oldVersion = 19;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 20) { // 直接跳到 25，跳过 21 到 25 的升级步骤
            oldVersion = 25;
        }

        // Reached only from version 20, since every lower version was moved to 25 above. The
        // listed packages skip straight to 25; others add two columns to table_detailpagebean and
        // go on through steps 22 to 25.
        if (oldVersion < 21) {
            if (isGartelinApp()) {
                oldVersion = 25;
            } else {
                try {
                    Dao<V21DetailPageBean, Long> dao = getCachedDao(V21DetailPageBean.class);
                    dao.executeRawNoArgs("ALTER TABLE table_detailpagebean" + " ADD COLUMN " + "joinCreater" + " INTEGER");
                    dao.executeRawNoArgs("ALTER TABLE table_detailpagebean" + " ADD COLUMN " + "albumId" + " INTEGER");
                    oldVersion = 21;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (oldVersion < 22) {
            try {
                Dao<DetailPageDbBase, Long> dao = getCachedDao(DetailPageDbBase.class);
                // Steps 22 to 24 add columns to table_detailpagebean through the DetailPageDbBase
                // DAO, the same table step 21 altered through V21DetailPageBean.
                dao.executeRawNoArgs("ALTER TABLE table_detailpagebean" + " ADD COLUMN " + "isFullClick" + " INTEGER");
                oldVersion = 22;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 23) {
            try {
                Dao<DetailPageDbBase, Long> dao = getCachedDao(DetailPageDbBase.class);
                dao.executeRawNoArgs("ALTER TABLE table_detailpagebean" + " ADD COLUMN " + "buttonColor" + " varchar");
                oldVersion = 23;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 24) {
            try {
                Dao<DetailPageDbBase, Long> dao = getCachedDao(DetailPageDbBase.class);
                dao.executeRawNoArgs("ALTER TABLE table_detailpagebean" + " ADD COLUMN " + "sourceName" + " varchar");
                dao.executeRawNoArgs("ALTER TABLE table_detailpagebean" + " ADD COLUMN " + "bannerBackgroundColor" + " varchar");
                dao.executeRawNoArgs("ALTER TABLE table_detailpagebean" + " ADD COLUMN " + "moreBtnColor" + " varchar");
                oldVersion = 24;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 25) {
            try {
                // Runs only for a non-listed package coming from 20; if one ALTER fails, the
                // tables created above stay and the later ALTERs in this step are skipped.
                TableUtils.createTable(connectionSource, CollectDbBean.class);
                TableUtils.createTable(connectionSource, V25RecordBean.class);
                Dao<DetailPageDbBase, Long> dao = getCachedDao(DetailPageDbBase.class);
                dao.executeRawNoArgs("ALTER TABLE table_detailpagebean" + " ADD COLUMN " + "itemType" + " INTEGER");
                dao.executeRawNoArgs("ALTER TABLE table_detailpagebean" + " ADD COLUMN " + "recIdType" + " INTEGER");
                dao.executeRawNoArgs("ALTER TABLE table_detailpagebean" + " ADD COLUMN " + "recContent" + " varchar");
                dao.executeRawNoArgs("ALTER TABLE table_detailpagebean" + " ADD COLUMN " + "recSubTitle" + " varchar");
                dao.executeRawNoArgs("ALTER TABLE table_detailpagebean" + " ADD COLUMN " + "fromActiveCache" + " INTEGER");
                oldVersion = 25;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This runs for every upgrade from below 26, including those that jumped to 25. newVersion
        // is never read, so the chain always ends here at 26. The listed packages do not get the
        // V25RecordBean and V26RecordBean tables here. Step 25 may have created the collect and
        // V25 tables already, so those are created only if missing.
        if (oldVersion < 26) { //只要创建表即可
            try {
                // Plain createTable fails if its table already exists, so the first such table
                // ends the step and every table after it in the try block is skipped.
                TableUtils.createTable(connectionSource, HolidayImgDbBean.class);
                if (isGartelinApp()) {
                    TableUtils.createTable(connectionSource, DetailPageDbBase.class);
                    TableUtils.createTableIfNotExists(connectionSource, CollectDbBean.class);
                    TableUtils.createTable(connectionSource, PassiveDetailPageDbBean.class);
                } else {
                    TableUtils.createTable(connectionSource, DetailPageDbBase.class);
                    TableUtils.createTableIfNotExists(connectionSource, CollectDbBean.class);
                    TableUtils.createTable(connectionSource, PassiveDetailPageDbBean.class);
                    TableUtils.createTableIfNotExists(connectionSource, V25RecordBean.class);
                    TableUtils.createTable(connectionSource, V26RecordBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
