package unnamed;

/**
 * An HTTP response: its status and entity.
 */
public interface HttpResult {

    /** The status: index is the status code, name the reason phrase. */
    ListItemSource getStatusLine();

    /** The entity, or null when the response has none. */
    ResponseContent getEntity();
}
