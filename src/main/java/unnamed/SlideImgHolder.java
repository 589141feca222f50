package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

/**
 * Holds the picture pinned to the front of the next lock-screen page, if any.
 */
public class SlideImgHolder {

    public static final SlideImgHolder INSTANCE = new SlideImgHolder();

    public volatile DetailPageBean pinnedBean;

    public static SlideImgHolder getInstance() {
        return INSTANCE;
    }

    public DetailPageBean getPinnedBean() {
        return pinnedBean;
    }
}
