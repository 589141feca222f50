/*
 * Formats millisecond durations as compact text such as +1h2m3s456ms. The text is built in one
 * shared char buffer under a single lock, then printed to a PrintWriter or appended to a
 * StringBuilder. formatTo splits the value into days, hours, minutes, seconds and milliseconds and
 * writes each unit through writeUnit. When a pad width is given, it first uses getNumberWidth to
 * measure the unpadded text and left-pads with spaces. formatTo both fills buffer and may replace
 * it with a larger array, so buffer must only be read under LOCK after that call.
 */
package unnamed;

import androidx.annotation.RestrictTo;
import java.io.PrintWriter;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class DurationFormat {
    public static final int SECONDS_PER_MINUTE = 60;
    public static final int SECONDS_PER_HOUR = 60 * 60;
    public static final int SECONDS_PER_DAY = 24 * 60 * 60;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static final int DEFAULT_PAD_WIDTH = 5 + 7 + 7;

    /**
     * Guards buffer. printDurationPadded and appendDuration each hold it across the formatTo call
     * and the read that follows, so concurrent calls cannot overwrite each other's text.
     */
    public static final Object LOCK = new Object();
    /**
     * Scratch space whose used length formatTo returns. It is replaced by a larger array when a
     * pad width above its length is requested.
     */
    public static char[] buffer = new char[24];

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static void printElapsed(long timeMillis, long removeDuration, PrintWriter destination) {
        // A zero timestamp prints "--" instead of a duration. Otherwise the text is timeMillis
        // minus removeDuration, unpadded.
        if (timeMillis == 0) {
            destination.print("--");
        } else {
            printDurationPadded(timeMillis - removeDuration, destination, 0);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static void printDuration(long durationMillis, PrintWriter destination) {
        printDurationPadded(durationMillis, destination, 0);
    }

    /**
     * Formats the duration with leading zero or space padding to stabilize
     * alignment in tabular output.
     *
     * @param durationMillis The duration in milliseconds.
     * @param destination The print writer.
     * @param padWidth Minimum resulting string length, or 0 if none.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static void printDurationPadded(long durationMillis,
                                           PrintWriter destination, int padWidth) {
        synchronized (LOCK) {
            int len = formatTo(durationMillis, padWidth);
            destination.print(new String(buffer, 0, len));
        }
    }

    /**
     * Appends the formatted duration to the builder without creating a temporary string.
     *
     * @param durationMillis The duration in milliseconds.
     * @param destination The string builder.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static void appendDuration(long durationMillis, StringBuilder destination) {
        synchronized (LOCK) {
            int len = formatTo(durationMillis, 0);
            destination.append(buffer, 0, len);
        }
    }

    public static int formatTo(long durationMillis, int padWidth) {
        // Grows the shared buffer so that the requested padding fits. For example, padWidth 30
        // replaces the initial 24-char array.
        if (buffer.length < padWidth) {
            buffer = new char[padWidth];
        }
        char[] buf = buffer;

        // If zero, we're done already.
        if (durationMillis == 0) {
            int zeroPos = 0;
            // Zero is written as a bare "0" right-aligned in padWidth, with no sign or unit.
            // padWidth 0 or 1 gives "0" of length 1, and padWidth 5 gives four spaces then "0".
            while (--padWidth > 0) {
                buf[zeroPos++] = ' ';
            }
            buf[zeroPos] = '0';
            return zeroPos + 1;
        }

        // Negative durations get a '-' and are made positive so the unit arithmetic below works on
        // magnitudes.
        int sign;
        if (durationMillis > 0) {
            sign = '+';
        } else {
            sign = '-';
            durationMillis = -durationMillis;
        }
        // Worked example: 3723456 ms gives millis 456 and 3723 seconds, which the steps below
        // split into 1 hour, 2 minutes and 3 seconds.
        int millis = (int)(durationMillis % 1000);
        int seconds = (int) Math.floor(durationMillis / 1000);

        int days = 0;
        if (seconds > SECONDS_PER_DAY) {
            days = seconds / SECONDS_PER_DAY;
            seconds -= days * SECONDS_PER_DAY;
        }
        int hours = 0;
        if (seconds > SECONDS_PER_HOUR) {
            hours = seconds / SECONDS_PER_HOUR;
            seconds -= hours * SECONDS_PER_HOUR;
        }
        int minutes = 0;
        if (seconds > SECONDS_PER_MINUTE) {
            minutes = seconds / SECONDS_PER_MINUTE;
            seconds -= minutes * SECONDS_PER_MINUTE;
        }

        int pos = 0;
        // With padding, the units are measured before being written. For 3723456 ms the width
        // comes to 14, so with DEFAULT_PAD_WIDTH of 19, five spaces are written before the sign.
        if (padWidth != 0) {
            // Compute width without padding.
            int width = getNumberWidth(days, 1, false, 0);
            width += getNumberWidth(hours, 1, width > 0, 2);
            width += getNumberWidth(minutes, 1, width > 0, 2);
            width += getNumberWidth(seconds, 1, width > 0, 2);
            width += getNumberWidth(millis, 2, true, width > 0 ? 3 : 0);
            width += 1; // for 's'

            // Pad.
            while (width < padWidth) {
                buf[pos++] = ' ';
                width += 1;
            }
        }
        buf[pos++] = (char)sign;
        int start = pos;

        // Padding also zero-fills every unit after the first one written. The example then becomes
        // +1h02m03s456ms, while padWidth 0 gives +1h2m3s456ms.
        boolean zeroPad = padWidth != 0;
        pos = writeUnit(buf, days, 'd', pos, false, 0);
        pos = writeUnit(buf, hours, 'h', pos, pos != start, zeroPad ? 2 : 0);
        pos = writeUnit(buf, minutes, 'm', pos, pos != start, zeroPad ? 2 : 0);
        pos = writeUnit(buf, seconds, 's', pos, pos != start, zeroPad ? 2 : 0);
        // Milliseconds are always written, even as 0m, and are padded to three digits only if a
        // larger unit came before them.
        pos = writeUnit(buf, millis, 'm', pos, true, zeroPad && pos != start ? 3 : 0);
        // Completes the "ms" suffix, since writeUnit only added the 'm'.
        buf[pos++] = 's';
        return pos;
    }

    /**
     * Writes a unit.
     *
     * @return The position after the last character written.
     */
    public static int writeUnit(char[] buf, int value, char suffix, int pos,
                                 boolean always, int zeroPadWidth) {
        if (always || value > 0) {
            int start = pos;
            // A zero value is skipped unless always is set. The hundreds digit is forced by a pad
            // width of 3. The tens digit is forced by a pad width of 2 or more, or by an already
            // written hundreds digit, so 105 writes 1, 0, 5.
            if ((always && zeroPadWidth >= 3) || value > 99) {
                int n = value / 100;
                buf[pos++] = (char) (n + '0');
                value -= n * 100;
            }
            if ((always && zeroPadWidth >= 2) || value > 9 || start != pos) {
                int n = value / 10;
                buf[pos++] = (char) (n + '0');
                value -= n * 10;
            }
            buf[pos++] = (char) (value + '0');
            buf[pos++] = suffix;
        }
        return pos;
    }

    /**
     * Returns the number of chars a unit takes, digits plus its suffix of the given width,
     * or 0 when the unit is skipped.
     */
    public static int getNumberWidth(int value, int width, boolean zeroPadding, int digits) {
        // Follows writeUnit's digit rules: padding with digits 3 counts three digits, padding with
        // digits 2 counts at least two, and a zero value without padding counts 0 because that
        // unit is skipped.
        if (value <= 99 && (!zeroPadding || digits < 3)) {
            if (value <= 9 && (!zeroPadding || digits < 2)) {
                if (zeroPadding || value > 0) {
                    return width + 1;
                }
                return 0;
            }
            return width + 2;
        }
        return width + 3;
    }
}
