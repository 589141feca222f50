/*
 * Shared string, count and flag constants; the two host constants hold the same value, so
 * comparing against either gives the same result.
 */
package unnamed;

public final class AppConstants {

    public static final String UNSPECIFIED_MODE = "unspecified";

    public static final String BUILD_TYPE_DEBUG = "debug";

    public static final String KSYUN_HOST = "com.ksyun.ks3";

    @Deprecated
    public static final String KSYUN_HOST_LEGACY = "com.ksyun.ks3";

    public static final String EMPTY = "";

    public static final int RETRY_COUNT = 6;

    public static final boolean ENABLED = true;

}
