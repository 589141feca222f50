package unnamed;

/**
 * Crash reporting: log lines (breadcrumbs) that a crash report would carry. There is no crash
 * service here; each line goes to the log.
 */
public class CrashReporter {
    public static final String TAG = "CrashReporter";
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Logger2.info(TAG, message);
    }
}
