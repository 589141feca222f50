package unnamed;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A collected picture, stored with the same columns as the lock-screen pictures.
 */
@DatabaseTable(tableName = "table_detailpagebean_collect2")
public class CollectDbBean extends DetailPageDbBase {
}
