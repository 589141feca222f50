package unnamed;

/**
 * Turns one element of a server result into an item shown.
 */
public interface ElementTransformer {
}
