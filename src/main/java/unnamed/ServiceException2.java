package unnamed;

/**
 * Adds no fields or behaviour to ServiceException; each constructor forwards its arguments
 * unchanged to the matching super constructor.
 */
public class ServiceException2 extends ServiceException {
    private static final long serialVersionUID = -6794031905674764776L;

    /**
     * Constructs a new Exception that includes the current stack trace.
     */
    public ServiceException2() {
    }

    /**
     * Constructs a new Exception with the current stack trace and the
     * specified detail message.
     *
     * @param detailMessage
     *            the detail message for this exception.
     */
    public ServiceException2(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new Exception with the current stack trace, the specified
     * detail message and the specified cause.
     *
     * @param detailMessage
     *            the detail message for this exception.
     *
     * @param throwable
     *            the cause of this exception.
     */
    public ServiceException2(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
