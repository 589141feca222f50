package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The detail-page table of database versions before 26 (table_detailpagebean), which the upgrade
 * steps alter.
 */
@DatabaseTable(tableName = "table_detailpagebean")
public class V21DetailPageBean {
    @DatabaseField(id = true)
    public String groupId;
}
