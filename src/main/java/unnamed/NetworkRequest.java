package unnamed;

/**
 * A request whose route is being planned.
 */
public interface NetworkRequest {
}
