/*
 * Declares a key/value store whose put methods return a PreferenceStore, so writes can be chained.
 * Its typed getters take a value of the same type next to the key. The interface is marked
 * deprecated.
 */
package unnamed;

/**
 * A minimal storage API that represents a persistent key/value pair storage.
 */
@Deprecated
public interface PreferenceStore {
    PreferenceStore edit();

    PreferenceStore putInt(String id, int i);

    long getLong(String s, long l);

    PreferenceStore putBoolean(String drawerOpenedKey, boolean hasOpened);

    boolean getBoolean(String mHasRequestedNotificationPermissionKey, boolean b);

    Object getObject(String path);

    PreferenceStore putDouble(String key, double value);

    boolean contains(String id);

    int getInt(String id, int i);

    PreferenceStore putObject(String id, Object object);

    boolean remove(String id);

    PreferenceStore putLong(String s, long sessionStartTime);

    boolean isNull(String id);

    double getDouble(String key, double value);

}
