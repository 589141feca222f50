/*
 * ORMLite row for the account now logged in: its user id and token, under an id the database
 * generates.
 */
package com.gartelin.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The account currently logged in.
 */
@DatabaseTable(tableName = "table_current_userinfo")
public class DBCurrentUserInfo {
    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField
    public String userId;
    @DatabaseField
    public String token;
}
