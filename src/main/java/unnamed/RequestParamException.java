package unnamed;

/**
 * A request parameter is missing or invalid; the message names it.
 */
public class RequestParamException extends IllegalArgumentException {

    private static final long serialVersionUID = 1L;

    public RequestParamException(String paramName) {
        super(paramName);
    }
}
