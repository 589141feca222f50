package unnamed;

/**
 * Told when the user pulls to refresh.
 */
public interface RefreshListener {
}
