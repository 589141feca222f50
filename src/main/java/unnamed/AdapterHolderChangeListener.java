package unnamed;

/**
 * Told by a list adapter when one of its holders enters or leaves the window, and when the adapter
 * leaves its RecyclerView. Positions are the holders' layout positions.
 */
public interface AdapterHolderChangeListener {
    void onHolderAttached(int position);

    void onHolderDetached(int position);

    void onAdapterDetached();
}
