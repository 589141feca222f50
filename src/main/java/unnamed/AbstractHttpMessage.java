package unnamed;

/**
 * Base of the HTTP messages: holds their headers and parameters.
 */
public abstract class AbstractHttpMessage {

    public final HeaderGroup headergroup = new HeaderGroup();

    /** Created by the message when first asked for. */
    public HttpParams params;
}
