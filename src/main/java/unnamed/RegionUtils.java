package unnamed;

import java.util.Locale;

/**
 * Region codes in one form: trimmed and lower case ("" for none).
 */
public class RegionUtils {

    public static String normalize(String region) {
        return region == null ? "" : region.trim().toLowerCase(Locale.ROOT);
    }
}
