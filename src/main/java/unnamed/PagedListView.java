package unnamed;

/**
 * A view showing a list that is loaded page by page. An item click on it hands the item on as
 * extra data ({@link #onExtraData}).
 */
public interface PagedListView extends ItemClickListener {

    @Override
    default void onItemClick(Object item) {
        onExtraData(item);
    }

    void onExtraData(Object data);
}
