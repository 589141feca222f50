package unnamed;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A holiday wallpaper, stored with the same columns as the lock-screen pictures.
 */
@DatabaseTable(tableName = "table_holiday_wallpaper")
public class HolidayImgDbBean extends DetailPageDbBase {
}
