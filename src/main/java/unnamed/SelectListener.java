package unnamed;

/** Told when the user selects or unselects an item of a list in select mode. */
public interface SelectListener<T> {
    void onSelect(T item, int position);

    void onCancelSelect(T item, int position);
}
