package unnamed;

/**
 * Settings of a pull-to-refresh layout.
 */
public interface PullRefreshConfig {
}
