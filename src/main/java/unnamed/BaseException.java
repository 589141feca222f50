/*
 * Checked exception base whose constructors only pass an optional message and cause to Exception.
 */
package unnamed;

/**
 * Base of the app's checked exceptions.
 */
public class BaseException extends Exception {

    private static final long serialVersionUID = 1L;

    public BaseException() {
    }

    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
