package unnamed;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;

/**
 * Story page opened from a "collect" deep link: when the linked image's page is selected, the
 * image is collected (unless it already is), once; the counterpart of the like link (StoryView2).
 */
public class CollectLinkViewHolder extends StoryViewHolder {

    public CollectLinkViewHolder(Base92Activity activity, String from, ViewGroup parent, int position, boolean attachToRoot, PageEventListener listener) {
        super(activity, from, parent, position, attachToRoot, listener);
    }

    @Override
    public void onPageSelected(int type) {
        super.onPageSelected(type);
        if (!TextUtils.isEmpty(SchemeRouter.pendingGroupId)
                && TextUtils.equals(SchemeRouter.pendingGroupId, detailBean.groupId)) {
            // isCollect2 "0" means not collected yet, so an existing collect is not undone.
            if (TextUtils.equals("0", detailBean.isCollect2)) {
                collectStory(null);
            }
            // Cleared so that selecting the page again does not collect again.
            SchemeRouter.pendingGroupId = null;
        }
    }
}
