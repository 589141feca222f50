package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter built from three sections, in this order: header rows
 * ({@link #getHeaderCount()}, views from {@link #onCreateEmptyViewHolder}), content rows (count,
 * view type and views from the content hooks) and footer rows ({@link #getFooterCount()} and the
 * footer hooks, which the load-more adapter uses for its loading / no-more / error row).
 *
 * The content hooks exist under the several names the app's adapters use; each default leads to
 * the next one, so an adapter overrides whichever names it uses. Positions handed to the hooks are
 * counted within their section. {@link #dispatchItemInserted} and its siblings notify a footer
 * row by its position in the footer section.
 */
public abstract class BaseAdapter2<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int TYPE_HEADER = -10000;
    /** Footer view types are stored below this value so they never meet content types. */
    public static final int TYPE_FOOTER_BASE = -20000;

    // ---- header ----

    public int getHeaderCount() {
        return 0;
    }

    /** Creates a header row. */
    public VH onCreateEmptyViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    // ---- content ----

    public int getContentItemCount() {
        return getDataCount();
    }

    public int getDataCount() {
        return getItemCount9();
    }

    public int getItemCount9() {
        return 0;
    }

    public int getContentItemViewType(int position) {
        return 0;
    }

    public VH onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return onCreateDataViewHolder(parent, viewType);
    }

    public VH onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    public VH onCreateItemHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder9(parent, viewType);
    }

    public VH onCreateViewHolder9(ViewGroup parent, int viewType) {
        return null;
    }

    /** Called for each content row holder right after it was created. */
    public void onHolderCreated(VH holder) {
    }

    /** The content item at a content position, when the adapter exposes its items. */
    public Object getItem(int position) {
        return null;
    }

    // ---- footer ----

    public int getFooterCount() {
        return 0;
    }

    public int getFooterViewType(int position) {
        return 0;
    }

    public VH onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    // ---- binding ----

    public void onRebindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position);
    }

    public void onBindViewHolderPayloads(VH holder, int position) {
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            onBindViewHolderPayloads(holder, position);
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return getHeaderCount() + getContentItemCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        int header = getHeaderCount();
        if (position < header) {
            return TYPE_HEADER;
        }
        int content = getContentItemCount();
        if (position < header + content) {
            return getContentItemViewType(position - header);
        }
        return TYPE_FOOTER_BASE - getFooterViewType(position - header - content);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateEmptyViewHolder(parent, viewType);
        }
        if (viewType <= TYPE_FOOTER_BASE) {
            return onCreateFooterViewHolder(parent, TYPE_FOOTER_BASE - viewType);
        }
        VH holder = onCreateContentViewHolder(parent, viewType);
        if (holder != null) {
            onHolderCreated(holder);
        }
        return holder;
    }

    // ---- footer notifications ----

    private int footerStart() {
        return getHeaderCount() + getContentItemCount();
    }

    public final void dispatchItemInserted(int footerPosition) {
        notifyItemInserted(footerStart() + footerPosition);
    }

    public final void dispatchItemChanged(int footerPosition) {
        notifyItemChanged(footerStart() + footerPosition);
    }

    public final void dispatchItemRemoved(int footerPosition) {
        notifyItemRemoved(footerStart() + footerPosition);
    }

    /** A row holder that binds itself to its position and can release what it holds. */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(int position) {
        }

        public void recycle() {
        }
    }
}
