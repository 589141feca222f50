package com.gartelin.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An analytics event waiting to be reported, as JSON.
 */
@DatabaseTable(tableName = "table_event")
public class DBEventBean {
    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField
    public String content;
    @DatabaseField
    public long time;
}
