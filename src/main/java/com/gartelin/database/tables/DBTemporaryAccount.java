/*
 * ORMLite row for a guest account created on this device: its user id, token and background image,
 * under an id the database generates on insert.
 */
package com.gartelin.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A temporary (guest) account created on this device.
 */
@DatabaseTable(tableName = "table_temporaryaccounts")
public class DBTemporaryAccount {
    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField
    public String userId;
    @DatabaseField
    public String token;
    @DatabaseField
    public String bgImage;
}
