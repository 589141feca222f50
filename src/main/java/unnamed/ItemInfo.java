package unnamed;

/**
 * One finished item handed to an {@link ItemsCallback}; the callbacks receive the items as they
 * are and read nothing from them.
 */
public class ItemInfo {
}
