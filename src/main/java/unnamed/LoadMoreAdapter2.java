/*
 * Adapter that shows at most one footer row, whose look follows footerState: 0 hides it, 1 shows a
 * loading layout, and 2 shows a no-more layout. The setState methods change footerState and send
 * the matching insert, change or remove notification for position 0. getItemViewType returns the
 * state, so onCreateViewHolder inflates the matching layout and hands the view to
 * createFooterHolder for wrapping.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hk.ugc.R;

/**
 * 支持一个Footer 加载更多布局
 */
public abstract class LoadMoreAdapter2<VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<VH> {
    /**
     * Also serves as the view type, and onCreateViewHolder handles only 0, 1 and 2.
     */
    public int footerState = 0;

    @Override
    public void onBindViewHolder(VH holder, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        return footerState;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for type 0 or when inflation throws, and is still passed to
        // createFooterHolder.
        View item = null;

        switch (viewType) {
            case 0: {
                break;
            }
            case 1: {
                try {
                    item = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_footer_loading, parent, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                try {
                    item = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_footer_nomore, parent, false);
                    ((TextView) (item.findViewById(R.id.footer_item_hint))).setText(ResourceUtils.getString("noMoreLine", R.string.noMoreLine));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return createFooterHolder(item);
    }

    public VH createFooterHolder(View footer) {
        // Returns null here; overriding it supplies the holder that wraps the footer view.
        return null;
    }

    public final void setStateNormal() {
        try {
            // A removal is notified only when a footer row was actually shown.
            if (footerState != 0) {
                footerState = 0;
                notifyItemRemoved(0);
            }
        } catch (Exception e) {

        }
    }

    public final void setStateLoading() {
        try {
            // Going from hidden to shown inserts row 0, switching from the no-more footer redraws
            // row 0, and being already in the loading state does nothing.
            if (footerState == 0) {
                footerState = 1;
                notifyItemInserted(0);
            } else if (footerState != 1) {
                footerState = 1;
                notifyItemChanged(0);
            }
        } catch (Exception e) {

        }
    }

    public final void setStateNoMore() {
        try {
            if (footerState == 0) {
                footerState = 2;
                notifyItemInserted(0);
            } else if (footerState != 2) {
                footerState = 2;
                notifyItemChanged(0);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        // Keeps the count in step with the notifications above: 0 rows when hidden, 1 otherwise.
        return footerState == 0 ? 0 : 1;
    }

}
