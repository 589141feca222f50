package unnamed;

/**
 * Finds the item registered under a name; null when there is none.
 */
public interface Lookup<I> {

    I lookup(String name);
}
