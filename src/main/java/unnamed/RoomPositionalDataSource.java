package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import android.database.Cursor;

import androidx.paging.PositionalDataSource;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Positional data source that pages a database query with LIMIT/OFFSET and invalidates
 * itself when one of the observed tables changes.
 *
 * @param <T> Type of the loaded rows.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public abstract class RoomPositionalDataSource<T> extends PositionalDataSource<T> {
    public final ia6 database;
    public final ne3.c observer;
    /**
     * compareAndSet on this flag lets only one caller register the observer, even when calls race.
     */
    public final AtomicBoolean registered = new AtomicBoolean(false);
    public final la6 query;
    public final boolean inTransaction;
    public final String countQuery;
    public final String limitQuery;

    /**
     * Constructs the query.
     *
     * @param database         The database to query.
     * @param sqLiteQuery      The SQL query to execute.
     * @param inTransaction    Whether paged queries run inside a transaction.
     * @param tableNames       The list of table names that should be observed for invalidation.
     */
    public RoomPositionalDataSource(@NonNull ia6 database,
            @NonNull b97 sqLiteQuery, boolean inTransaction,
            @NonNull String... tableNames) {
        this(database, la6.k(sqLiteQuery), inTransaction, tableNames);
    }

    /**
     * Constructs the query.
     *
     * @param database         The database to query.
     * @param sqLiteQuery      The SQL query to execute.
     * @param inTransaction    Whether paged queries run inside a transaction.
     * @param registerChanges  Whether the table observer is registered right away.
     * @param tableNames       The list of table names that should be observed for invalidation.
     */
    public RoomPositionalDataSource(@NonNull ia6 database,
            @NonNull b97 sqLiteQuery, boolean inTransaction, boolean registerChanges,
            @NonNull String... tableNames) {
        this(database, la6.k(sqLiteQuery), inTransaction, registerChanges,
                tableNames);
    }

    /**
     * Constructs the query.
     *
     * @param database         The database to query.
     * @param roomSQLiteQuery  The SQL query to execute.
     * @param inTransaction    Whether paged queries run inside a transaction.
     * @param tableNames       The list of table names that should be observed for invalidation.
     */
    public RoomPositionalDataSource(@NonNull ia6 database,
            @NonNull la6 roomSQLiteQuery, boolean inTransaction,
            @NonNull String... tableNames) {
        this(database, roomSQLiteQuery, inTransaction, true, tableNames);
    }

    /**
     * Constructs the query.
     *
     * @param database         The database to query.
     * @param roomSQLiteQuery  The SQL query to execute.
     * @param inTransaction    Whether paged queries run inside a transaction.
     * @param registerChanges  Whether the table observer is registered right away.
     * @param tableNames       The list of table names that should be observed for invalidation.
     */
    public RoomPositionalDataSource(@NonNull ia6 database,
            @NonNull la6 roomSQLiteQuery, boolean inTransaction,
            boolean registerChanges, @NonNull String... tableNames) {
        this.database = database;
        this.query = roomSQLiteQuery;
        this.inTransaction = inTransaction;
        // Both queries wrap the original as a subquery, so its own filtering and ordering stay
        // intact. For example, "SELECT * FROM t" becomes "SELECT COUNT(*) FROM ( SELECT * FROM t
        // )".
        countQuery = "SELECT COUNT(*) FROM ( " + query.c() + " )";
        limitQuery = "SELECT * FROM ( " + query.c() + " ) LIMIT ? OFFSET ?";

        // A change to any observed table invalidates the whole source, not just the affected rows.
        observer = new ne3.c(tableNames) {
            @Override
            public void c(@NonNull Set<String> tables) {
                RoomPositionalDataSource.this.invalidate();
            }
        };
        // When false, registration waits until the first count, load or refresh.
        if (registerChanges) {
            ensureObserverRegistered();
        }
    }

    /**
     * Count number of rows the data source can access.
     *
     * @return The number or rows in the data source.
     */
    public int countRows() {
        ensureObserverRegistered();
        la6 roomSQLiteQuery =
                la6.h(countQuery, query.a());
        roomSQLiteQuery.i(query);
        Cursor cursor = database.H(roomSQLiteQuery);
        try {
            // An empty cursor gives a count of 0. The cursor and the statement are released on
            // every path.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
    }

    /**
     * Get rows from the data source, using the limit query
     *
     * @param startPosition Offset value to use with query.
     * @param loadSize Limit value to use with query.
     * @return rows corresponding to given range in query
     */
    @NonNull
    public List<T> queryRange(int startPosition, int loadSize) {
        la6 roomSQLiteQuery = createLimitQuery(startPosition, loadSize);
        // database.O() is reached only when convertRows returns normally. database.k() runs in
        // finally either way.
        if (inTransaction) {
            database.e();
            Cursor cursor = null;
            try {
                cursor = database.H(roomSQLiteQuery);
                List<T> rows = convertRows(cursor);
                database.O();
                return rows;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                database.k();
                roomSQLiteQuery.release();
            }
        } else {
            Cursor cursor = database.H(roomSQLiteQuery);
            try {
                return convertRows(cursor);
            } finally {
                cursor.close();
                roomSQLiteQuery.release();
            }
        }
    }


    public void loadInitialData(@NonNull LoadInitialParams params,
            @NonNull LoadInitialCallback<T> callback) {
        ensureObserverRegistered();
        List<T> list = Collections.emptyList();

        // The count and the page read share one e()/k() bracket. A count of 0 skips the read and
        // reports an empty list at position 0.
        database.e();
        Cursor cursor = null;
        int totalResultCount = 0;
        int position = 0;
        la6 roomSQLiteQuery = null;
        try {
            totalResultCount = countRows();
            if (totalResultCount != 0) {
                // bound the size requested, based on known count
                position = computeInitialLoadPosition(params, totalResultCount);
                int loadSize = computeInitialLoadSize(params, position, totalResultCount);

                roomSQLiteQuery = createLimitQuery(position, loadSize);
                cursor = database.H(roomSQLiteQuery);
                list = convertRows(cursor);
                database.O();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.k();
            if (roomSQLiteQuery != null) {
                roomSQLiteQuery.release();
            }
        }

        // Called only after the finally block has closed the cursor and released the statement.
        callback.onResult(list, position, totalResultCount);
    }

    public void loadRangeData(@NonNull LoadRangeParams params,
            @NonNull LoadRangeCallback<T> callback) {
        callback.onResult(queryRange(params.startPosition, params.loadSize));
    }

    /**
     * The statement is sized two beyond query.a(). loadSize and startPosition are bound to the
     * last two indexes, which match the trailing "LIMIT ? OFFSET ?".
     */
    public final la6 createLimitQuery(int startPosition, int loadSize) {
        la6 roomSQLiteQuery = la6
                .h(limitQuery, query.a() + 2);
        roomSQLiteQuery.i(query);
        roomSQLiteQuery.n1(roomSQLiteQuery.a() - 1, loadSize);
        roomSQLiteQuery.n1(roomSQLiteQuery.a(), startPosition);
        return roomSQLiteQuery;
    }

    /**
     * Registers the table observer if needed, lets the database refresh its pending
     * invalidations and then reports whether this data source is invalid.
     */
    public boolean refreshAndCheckInvalid() {
        ensureObserverRegistered();
        database.p().r();
        return super.isInvalid();
    }

    /**
     * Convert query rows - given as a Cursor - to desired output data.
     *
     * @param cursor Cursor at desired position in query.
     * @return Data to display in the paged list, starting from cursor's current position.
     */
    @NonNull
    public abstract List<T> convertRows(@NonNull Cursor cursor);

    /**
     * Idempotent: c(observer) runs at most once per instance.
     */
    public final void ensureObserverRegistered() {
        if (registered.compareAndSet(false, true)) {
            database.p().c(observer);
        }
    }
}
