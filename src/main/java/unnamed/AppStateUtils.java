package unnamed;

/**
 * Whether the app has started far enough for background work: its application context is set.
 */
public class AppStateUtils {

    public static boolean isReady() {
        return AppContextHolder.getContext() != null;
    }
}
