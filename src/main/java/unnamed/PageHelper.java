package unnamed;

/**
 * Page-level helper an activity may hold.
 */
public class PageHelper {
}
