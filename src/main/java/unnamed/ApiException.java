package unnamed;

/**
 * A protocol-level failure of an HTTP exchange, as opposed to an I/O failure.
 */
public class ApiException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Makes a message safe to print: each control character (below U+0020) is written as
     * [0xNN] with its code, so a message taken from the wire can't break a log line.
     */
    public static String format(String message) {
        if (message == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(message.length());
        for (int i = 0; i < message.length(); i++) {
            char ch = message.charAt(i);
            if (ch < 0x20) {
                String hex = Integer.toHexString(ch);
                sb.append("[0x").append(hex.length() == 1 ? "0" : "").append(hex).append(']');
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }
}
