/*
 * Hands out the writable database held by the shared DatabaseHelper instance for the given
 * context.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseProvider {

    public static SQLiteDatabase getDatabase(Context context) {
        return DatabaseHelper.getInstance(context).getWritableDb();
    }
}
