/*
 * A checked exception, so callers must catch or declare it; it can keep the underlying cause.
 */
package unnamed;

/**
 * Signing a request failed.
 */
public class SignException extends Exception {
    public SignException(String message) {
        super(message);
    }

    public SignException(String message, Throwable cause) {
        super(message, cause);
    }
}
