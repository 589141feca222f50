package unnamed;

/**
 * The pull-to-refresh layout, as seen by its header.
 */
public interface RefreshLayoutApi {
}
