package unnamed;

import java.util.Locale;

/**
 * Short form of a count for labels: up to 9,999 as is, then thousands ("12.3K") and millions
 * ("4.5M") with one decimal, a trailing ".0" dropped. A count of zero (or less) shows zeroText.
 */
public final class NumberFormatter {

    public static final NumberFormatter INSTANCE = new NumberFormatter();

    private NumberFormatter() {
    }

    public String format(long value, String zeroText) {
        if (value <= 0) {
            return zeroText;
        }
        if (value < 10_000) {
            return String.valueOf(value);
        }
        if (value < 1_000_000) {
            return shorten(value / 1_000.0) + "K";
        }
        return shorten(value / 1_000_000.0) + "M";
    }

    private static String shorten(double value) {
        String text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }
}
