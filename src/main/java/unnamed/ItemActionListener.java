package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

/** Told by a story holder when its item should leave the list, and why. */
public interface ItemActionListener {
    void onItemAction(StoryItemAction action, int position, DetailPageBean bean);
}
