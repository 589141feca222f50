/*
 * Manages a single footer row for a RecyclerView list, where state picks the loading (1), no-more
 * (2) or error (3) layout and 0 means no footer. showLoading, showNoMore and showError insert the
 * footer at footer position 0 when none is shown, or report a change when switching layouts;
 * resetState removes it. The state value also serves as the footer view type, so
 * onCreateFooterViewHolder inflates the matching layout, and the error layout's retry button
 * forwards clicks to the OnRetryListener.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hk.ugc.R;

/**
 * Adds at most one footer row after the subclass's content rows (position 0 of the footer
 * section). state picks the footer layout, and 0 means there is no row.
 */
public abstract class LoadMoreAdapter extends BaseAdapter2<LoadMoreAdapter.FooterHolder> {

    /**
     * RecyclerView的三种底部加载状态（初始化）
     */
    public int state = 0;
    //底部正在加载
    private static final int STATE_FOOTER_LOADING = 1;
    //底部已无更多
    private static final int STATE_FOOTER_NO_MORE = 2;
    //底部加载出错
    private static final int STATE_FOOTER_ERROR = 3;

    public interface OnRetryListener {
        void onRetry();
    }

    public static class FooterHolder extends BaseAdapter2.BaseViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    public OnRetryListener listener;

    /**
     * A tap that CommonUtil.isDoubleClick reports as repeated is ignored, so one tap yields at
     * most one retry; with no listener set the click does nothing.
     */
    private void onFooterClick(View v) {
        if (CommonUtil.isDoubleClick(v)) {
            return;
        }
        if (listener != null) {
            listener.onRetry();
        }
    }

    /**
     * 隐藏底部视图
     */
    public final void resetState() {
        // state is cleared before dispatchItemRemoved so getFooterCount already returns 0 when the
        // removal is reported; any exception from the dispatch is swallowed.
        try {
            if (state != 0) {
                state = 0;
                dispatchItemRemoved(0);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

    @Override
    public int getFooterCount() {
        // Any nonzero state means exactly one footer row.
        if (state == 0) {
            return 0;
        }
        return 1;
    }


    @Override
    public int getFooterViewType(int position) {
        // The view type is the state itself, so it matches the STATE_FOOTER constants that
        // onCreateFooterViewHolder switches on.
        return state;
    }

    @Override
    public void onBindViewHolder(FooterHolder holder, int position) {
        if (holder != null) {
            holder.bind(position);
        }
    }

    @Override
    public void onRebindViewHolder(FooterHolder holder, int position) {
        if (holder != null) {
            holder.bind(position);
        }
    }

    @Override
    public void onBindViewHolderPayloads(FooterHolder holder, int position) {
        if (holder != null) {
            holder.bind(position);
        }
    }

    @Override
    public FooterHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // view stays null if viewType matches no case or inflation throws; the exception is
        // printed and a FooterHolder is still created around whatever view holds.
        View view = null;
        try {
            switch (viewType) {
                case STATE_FOOTER_LOADING:
                    //加载更多
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_footer_loading, parent, false);
                    break;
                case STATE_FOOTER_NO_MORE:
                    //没有更多数据
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_footer_nomore, parent, false);
                    TextView hintView = view.findViewById(R.id.footer_item_hint);
                    // The hint text is looked up through MultiLangManager under the key
                    // noMoreLine, passing R.string.noMoreLine with it.
                    hintView.setText(MultiLangManager.getString("noMoreLine", R.string.noMoreLine));
                    break;
                case STATE_FOOTER_ERROR:
                    //加载失败
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_footer_error, parent, false);
                    // Only the error layout gets a click handler; its footer_refresh view routes
                    // through onFooterClick to the retry listener.
                    view.findViewById(R.id.footer_refresh).setOnClickListener(v -> onFooterClick(v));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new FooterHolder(view);
    }

    @Override
    public FooterHolder onCreateEmptyViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onViewRecycled(@NonNull FooterHolder holder) {
        super.onViewRecycled(holder);
        try {
            // recycle runs after the superclass handling, and any exception it throws is printed
            // rather than propagated.
            holder.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a page-click event from the given key and description and sends it through the
     * AppEventReporter singleton.
     */
    public void trackEvent(String sKey, String desc) {
        AppEventReporter.getInstance().reportPageClick(new EventBuilder().setKey(sKey).setDesc(desc).build());
    }

    /**
     * 显示加载错误
     */
    public final void showError() {
        // Example: from state 0 the footer is inserted with state 3; from 1 or 2 the existing row
        // is reported changed to 3; when already 3 nothing is dispatched.
        try {
            if (state == 0) {
                state = 3;
                dispatchItemInserted(0);
                return;
            } else if (state != 3) {
                state = 3;
                dispatchItemChanged(0);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 显示加载中
     */
    public final void showLoading() {
        // Same transitions with target state 1: insert from 0, change from 2 or 3, nothing when
        // already loading.
        try {
            if (state == 0) {
                state = 1;
                dispatchItemInserted(0);
                return;
            } else if (state != 1) {
                state = 1;
                dispatchItemChanged(0);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 显示没有更多
     */
    public final void showNoMore() {
        // Same transitions with target state 2: insert from 0, change from 1 or 3, nothing when
        // already showing no-more.
        try {
            if (state == 0) {
                state = 2;
                dispatchItemInserted(0);
                return;
            } else if (state != 2) {
                state = 2;
                dispatchItemChanged(0);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Replaces any earlier listener; null makes retry clicks do nothing.
     */
    public void setListener(OnRetryListener listener) {
        this.listener = listener;
    }
}
