package unnamed;

/**
 * Runtime exception wrapping a cause; a missing cause is replaced by a NullPointerException.
 */
public final class WrappedRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 4594672310593167598L;

    public WrappedRuntimeException(Throwable throwable) {
        // A null cause is replaced by a new NullPointerException, so getCause never returns null.
        super(throwable == null ? new NullPointerException() : throwable);
    }

    public WrappedRuntimeException(String message, Throwable cause) {
        super(message, cause == null ? new NullPointerException() : cause);
    }


}
