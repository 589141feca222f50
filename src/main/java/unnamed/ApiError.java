package unnamed;

/**
 * A failed request of the app's API: a code and a message. Code 1 means the network failed (no
 * answer); other codes come from the server (for example 6: no content).
 */
public class ApiError extends Exception {
    public static final int CODE_NET_ERROR = 1;

    private final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The kind of failure; the same value as the code (1: network). */
    public int getType() {
        return code;
    }
}
