package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The sectioned RecyclerView adapter base under another name; see {@link BaseAdapter2}.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends BaseAdapter2<VH> {
}
