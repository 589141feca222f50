package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps for request headers and the times shown next to comments, posts and messages.
 */
public class TimeUtils {

    /**
     * The current time in epoch milliseconds, as text (request headers join it with other text).
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * A time given in epoch seconds, relative to now ("5 minutes ago", "Yesterday", a date for
     * older ones). Callers holding milliseconds divide by 1000 first.
     */
    public static CharSequence formatTime(Context context, long seconds) {
        return formatMessageTime(context, seconds * 1000L);
    }

    /**
     * Like {@link #formatTime} for a time given in epoch milliseconds.
     */
    public static CharSequence formatMessageTime(Context context, long millis) {
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
    }

    /**
     * The date and time of a report (epoch milliseconds), e.g. "2024-03-05 14:07".
     */
    public static String formatReportTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
