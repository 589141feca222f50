package unnamed;

/**
 * Settings a route planner works with.
 */
public interface RouteConfig {
}
