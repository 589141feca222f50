package unnamed;

/**
 * When the app asks the server for its configuration list.
 */
public enum ConfigType {
    SPLASH,
    LOGIN,
    LOGOUT
}
