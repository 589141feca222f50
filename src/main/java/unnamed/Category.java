package unnamed;

/**
 * A category of items.
 */
public interface Category {
}
