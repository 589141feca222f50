/*
 * ORMLite row holding the downloaded strings of one language as JSON, with a getter and setter for
 * each column.
 */
package com.gartelin.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The downloaded strings of one language: its code (the key), version and the strings as JSON.
 */
@DatabaseTable(tableName = "table_multilang")
public class MultiLangBean {
    /**
     * Primary key given by the caller rather than generated, so the table holds at most one row
     * per language code.
     */
    @DatabaseField(id = true)
    public String langCode;
    /**
     * Version of the stored strings for this language.
     */
    @DatabaseField
    public int version;
    @DatabaseField
    public String langData;

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getLangData() {
        return langData;
    }

    public void setLangData(String langData) {
        this.langData = langData;
    }
}
