package unnamed;

/**
 * Base of the HTTP messages: holds their headers and parameters.
 */
public abstract class z0 {

    public final HeaderGroup H = new HeaderGroup();

    /** Created by the message when first asked for. */
    public p43 L;
}
