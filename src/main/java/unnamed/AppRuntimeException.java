package unnamed;

import android.util.AndroidRuntimeException;

/**
 * Unchecked, so callers need not declare or catch it.
 */
public final class AppRuntimeException extends AndroidRuntimeException {

    /**
     * Creates an exception with a message.
     * @param message the message
     */
    public AppRuntimeException(String message) {
        super(message);
    }
}
