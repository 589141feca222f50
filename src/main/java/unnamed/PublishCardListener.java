package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

/** Told when the user acts on the publish card; type 2 means the card was closed for good. */
public interface PublishCardListener {
    void onAction(int type, int position, DetailPageBean bean);
}
