package unnamed;

/**
 * An IllegalStateException that carries a message together with an underlying cause.
 */
public class WrappedStateException extends IllegalStateException {
    private static final long serialVersionUID = -8243587425648536702L;

    public WrappedStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
