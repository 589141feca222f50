package unnamed;

/**
 * How the wallpaper was last switched: by the user, automatically, or on a timer.
 */
public class WallpaperSwitchState {
    public static volatile boolean manualSwitch;
    public static volatile boolean autoSwitch;
    public static volatile boolean timedSwitch;
}
