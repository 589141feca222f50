/*
 * ORMLite row for one picture of a draft: its URL, plus aperture, shutter and ISO kept as text;
 * several rows may share a draftId.
 */
package com.gartelin.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A picture of a saved draft, with its shooting data.
 */
@DatabaseTable(tableName = "table_draft_selectimg")
public class DraftImgBean {
    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField
    public long draftId;
    @DatabaseField
    public String imgUrl;
    @DatabaseField
    public String aperture;
    @DatabaseField
    public String shutter;
    @DatabaseField
    public String iso;
}
