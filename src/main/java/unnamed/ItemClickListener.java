package unnamed;

/**
 * Receives a click on an item of a list; the item is passed as it is held by the list.
 */
public interface ItemClickListener {
    void onItemClick(Object item);
}
