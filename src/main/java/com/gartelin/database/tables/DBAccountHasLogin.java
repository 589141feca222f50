package com.gartelin.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An account that has logged in on this device.
 */
@DatabaseTable(tableName = "table_accounts_has_login")
public class DBAccountHasLogin {
    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField
    public String userId;
    @DatabaseField
    public String nickname;
    @DatabaseField
    public String headUrl;
}
