package unnamed;

/**
 * Base URLs of the app's API servers. RetrofitHelper.getServerDomain picks one of these per
 * product region; this is the one place the API base URL is decided.
 */
public class ServerUrls {
    /** Server for every product except the Russian one. Retrofit needs the trailing slash. */
    public static final String DEFAULT_SERVER = "https://community.example/";

    /** Server for the Russian product (RetrofitHelper checks NetworkUtils.isRussianProduct). */
    public static final String RU_SERVER = "https://ru.community.example/";
}
