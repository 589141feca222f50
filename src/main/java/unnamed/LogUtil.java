package unnamed;

/**
 * The app's log helper under another name; all methods come from {@link Logger2}.
 */
public class LogUtil extends Logger2 {
}
