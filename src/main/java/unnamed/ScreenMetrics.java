package unnamed;

/**
 * The app's process-wide state (screen size, language, pending actions) under another name; the
 * fields are those of {@link AppState}.
 */
public class ScreenMetrics extends AppState {
}
