package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

/**
 * What a story page's item views ask of the page that holds them: the item at a position, the
 * page's source tag, and the page's reaction when an item is deleted or when the item's overlays
 * are hidden (only the image shows) or shown again. The page implements the first name of each
 * pair; the other name leads to it.
 */
public interface PageEventListener {
    DetailPageBean getItem(int position);

    void addHolder(StoryViewHolder holder);

    default void registerHolder(StoryViewHolder holder) {
        addHolder(holder);
    }

    default void selectBean(DetailPageBean bean) {
    }

    void onDeleteItem(int position, DetailPageBean bean);

    default void onDelete(int position, DetailPageBean bean) {
        onDeleteItem(position, bean);
    }

    default void showFloatView(boolean animate) {
    }

    default void onOverlaysShown(boolean animate) {
        showFloatView(animate);
    }

    default void hideFloatView(boolean animate) {
    }

    default void onImageOnlyShown(boolean animate) {
        hideFloatView(animate);
    }

    /** Tag of the page the items come from; empty when the page has none. */
    default String getSourceTag() {
        return "";
    }
}
