package unnamed;

/** An error of a stream that was subscribed without an error handler. */
public final class UnhandledErrorException extends RuntimeException {
    private static final long serialVersionUID = 4594672310593167598L;

    public UnhandledErrorException(Throwable cause) {
        super(cause != null ? cause.getMessage() : null, cause != null ? cause : new NullPointerException());
    }
}
