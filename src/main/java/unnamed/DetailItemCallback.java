package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

/**
 * What a {@link DetailItemHolder} asks of the list that shows it: the item at a position, the
 * page's settings for this list, and where to report changes.
 */
public interface DetailItemCallback {

    DetailPageBean getItem(int position);

    /** A holder is bound to position; the list may prepare the items after it. */
    void onBind(int position);

    /** The holder loaded fresh details of the item at position. */
    void updateItem(int position, DetailPageBean bean);

    /** The user deleted the item; the list drops it. */
    void onDelete(DetailPageBean bean);

    void onHolderCreated(LoadMoreAdapter.FooterHolder holder);

    String getPageName();

    /** Whether the follow-recommendation row is used in this list. */
    boolean isRecommendEnabled();

    boolean shouldShowComments(DetailPageBean bean);

    /** Whether the description starts expanded. */
    boolean isDescFolded(DetailPageBean bean);

    boolean canAddComment(DetailPageBean bean);
}
