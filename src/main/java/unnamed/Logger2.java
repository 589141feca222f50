/*
 * Every public method ends in one of the six calls v, d, i, w, e, or e with a throwable, which
 * hand the tag and text to android.util.Log. The many other names only forward to those six, so a
 * change made in the six reaches every alias. The methods are static and hold no state, so the
 * subclasses with other names behave exactly alike.
 */
package unnamed;

import android.util.Log;

/**
 * App-wide log helper. Every call goes to android.util.Log under the given tag; the many method
 * names are the levels the callers use (verbose, debug, info, warn, error).
 */
public class Logger2 {

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log always gets a non-null
        // string.
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Log prints the throwable's stack trace after the message; every three-argument alias below
     * ends here.
     */
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    /**
     * Plain log and logDebug go to debug level, not info.
     */
    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * logDetailed is verbose, the lowest level.
     */
    public static void logDetailed(String tag, String msg) {
        v(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    /**
     * logMessage and track share info level with logInfo.
     */
    public static void logMessage(String tag, String msg) {
        i(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        w(tag, msg);
    }

    /** Records a tracked step (for example an upload result) at info level. */
    public static void track(String tag, String msg) {
        i(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    /**
     * logException, logThrowable, exception and errorWithCause are the same error call with a
     * cause.
     */
    public static void logException(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void logThrowable(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void exception(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void errorWithCause(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }
}
