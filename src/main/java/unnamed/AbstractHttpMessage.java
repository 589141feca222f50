package unnamed;

/**
 * Base of the HTTP messages: holds their headers and parameters.
 */
public abstract class AbstractHttpMessage {

    public final HeaderGroup H = new HeaderGroup();

    /** Created by the message when first asked for. */
    public HttpParams L;
}
