package unnamed;

/**
 * Work done once at start in the app's main process only: the lock-screen statistics start
 * recording.
 */
public class MainProcessInit {

    public static void init() {
        SettingsStore.getInstance().init();
    }
}
