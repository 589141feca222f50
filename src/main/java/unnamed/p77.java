package unnamed;

/**
 * Describes one field of a type.
 */
public interface p77 {
}
