/*
 * ORMLite row for one saved post draft; the database assigns id on insert, and all album ids share
 * a single text column.
 */
package com.gartelin.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A saved draft of a post.
 */
@DatabaseTable(tableName = "table_draft_upload")
public class DraftDBUploadBean {
    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField
    public String desc;
    @DatabaseField
    public int workType;
    @DatabaseField
    public String authority;
    @DatabaseField
    public String albumIds;
}
