package unnamed;

/**
 * The context of one HTTP execution.
 */
public interface HttpContext {
}
