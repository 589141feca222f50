package unnamed;

import java.security.SecureRandom;

/**
 * Values the app sends in its request headers, set once at start.
 */
public class AppConfig {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Company id of the request headers (set by PictorialAppHost.reset at start). */
    public static String companyId;
    /** Title the feature host reports. */
    public static String title;

    /** Six random digits that make message ids unique within one second. */
    public static String randomSuffix() {
        return String.format(java.util.Locale.US, "%06d", RANDOM.nextInt(1000000));
    }
}
