/*
 * ORMLite row for one user mentioned in a draft; draftId is a plain column, so a draft may have
 * several such rows.
 */
package com.gartelin.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A person mentioned in a draft's text.
 */
@DatabaseTable(tableName = "table_draft_atperson")
public class DraftAtPersonKeyWord {
    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField
    public long draftId;
    @DatabaseField
    public String userId;
    @DatabaseField
    public String userName;
}
