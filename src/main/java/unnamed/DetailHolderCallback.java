package unnamed;

import android.view.View;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

/**
 * {@link DetailItemCallback} of the picture holders ({@link DetailMediaHolder}) of the big image
 * flow, with the actions those holders add.
 */
public interface DetailHolderCallback extends DetailItemCallback {

    void onPlayStateChanged(boolean isPlaying);

    /** The story / full-view button of the item at position was tapped. */
    void onStoryClick(int position, DetailPageBean bean);

    /** The view that hosts the list. */
    View getView();

    /** A tap on the picture itself. */
    void onItemAction(DetailPageBean bean);

    boolean isOwnWork(DetailPageBean bean);
}
