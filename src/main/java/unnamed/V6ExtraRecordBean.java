package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A record table that DatabaseHelper creates at database version 6.
 */
@DatabaseTable
public class V6ExtraRecordBean {
    @DatabaseField(generatedId = true)
    public long id;
}
