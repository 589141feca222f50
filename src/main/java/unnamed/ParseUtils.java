package unnamed;

/** Reading numbers the server sends as text. */
public final class ParseUtils {

    private ParseUtils() {
    }

    /** The decimal int in text (surrounding spaces allowed), or defValue when there is none. */
    public static int toIntOrDefault(String text, int defValue) {
        if (text == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
