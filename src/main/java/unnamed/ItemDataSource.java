package unnamed;

/**
 * A source of list items loaded from the server.
 */
public interface ItemDataSource {
}
