package unnamed;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.List;

/**
 * The feed plan's page adapter under the name the host and its API use; see PlanCPageAdapter.
 */
public class DetailPageAdapter2 extends PlanCPageAdapter {

    public DetailPageAdapter2(Base92Activity activity, List<DetailPageBean> pages, String source) {
        super(activity, pages, source);
    }

    public void removeAt(int position) {
        removeItem(position);
    }

    /** count pages were appended after the first start pages. */
    public void notifyAppended(int start, int count) {
        notifyItemRangeInserted(start, count);
    }
}
