/*
 * Logging callback that takes a level, tag and message; the default sends the message and level to
 * OkHttp's platform logger and drops the tag.
 */
package unnamed;

import okhttp3.internal.platform.Platform;

public interface Logger {
    public static final Logger DEFAULT = new Logger() {
        @Override
        public void log3(int level, String tag, String msg) {
            Platform.get().log(msg, level, null);
        }
    };

    void log3(int level, String tag, String msg);
}
