package unnamed;

/**
 * What is cached of the signed-in user's profile: the last profile the account page received
 * (file "file_personal_data_cache", key "person_cache").
 */
public class UserCache {
    public static final String FILE = "file_personal_data_cache";
    public static final String KEY_PROFILE = "person_cache";

    /** Forgets the cached profile, so a signed-out account's page is not shown again. */
    public static void clear() {
        PrefsUtils.putString(AppContextHolder.getContext(), FILE, KEY_PROFILE, "");
    }
}
