package unnamed;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A passively recommended picture, stored with the same columns as the lock-screen pictures.
 */
@DatabaseTable(tableName = "table_passive_detailpagebean")
public class PassiveDetailPageDbBean extends DetailPageDbBase {
}
