package unnamed;

/**
 * Told when the refresh state of a pull-to-refresh layout changes.
 */
public interface RefreshStateListener {
}
