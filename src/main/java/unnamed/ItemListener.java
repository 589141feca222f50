package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

/** What a page's item holder asks of its adapter. */
public interface ItemListener {
    DetailPageBean getItem(int position);

    /** The holder was created; the adapter may keep it to update it later. */
    void onHolderCreated(LoadMoreAdapter.FooterHolder holder);

    /** The item at position should leave the list. */
    void onItemRemoved(int position, DetailPageBean bean);
}
