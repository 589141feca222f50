/*
 * Shows a list of report reasons in which at most one row is marked. Each row's check mark comes
 * from the isSelected flag of its bean, and a tap on a row calls select. select rewrites every
 * flag in the shared list and rebinds all rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.JubaoBean;
import com.hk.ugc.R;

import java.util.List;

/**
 * The report reasons as a single-choice list: tapping a row selects it and unselects the others.
 */
public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ReasonHolder> {
    public final Context context;
    public final List<JubaoBean> reasons;

    public ReasonAdapter(Context context, List<JubaoBean> reasons) {
        this.context = context;
        this.reasons = reasons;
    }

    @Override
    public ReasonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_report_reason, parent, false);
        return new ReasonHolder(view);
    }

    @Override
    public void onBindViewHolder(ReasonHolder holder, int position) {
        JubaoBean bean = reasons.get(position);
        holder.causeView.setText(bean.cause);
        // INVISIBLE hides the mark but keeps its space, so the row text does not shift when the
        // selection changes.
        holder.checkView.setVisibility(bean.isSelected ? View.VISIBLE : View.INVISIBLE);
        // The position is read when the row is tapped, not when it is bound, so it stays right
        // after items move; an unbound holder's -1 is rejected by select.
        holder.itemView.setOnClickListener(v -> select(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return reasons == null ? 0 : reasons.size();
    }

    public void select(int position) {
        // Out-of-range positions, including -1, leave the current selection as it is.
        if (position < 0 || position >= reasons.size()) {
            return;
        }
        for (int i = 0; i < reasons.size(); i++) {
            // Every flag is rewritten, so selecting row 2 of 4 leaves only index 2 true.
            reasons.get(i).isSelected = i == position;
        }
        notifyDataSetChanged();
    }

    public static class ReasonHolder extends RecyclerView.ViewHolder {
        public final TextView causeView;
        public final ImageView checkView;

        public ReasonHolder(View itemView) {
            super(itemView);
            causeView = itemView.findViewById(R.id.tv_reason);
            checkView = itemView.findViewById(R.id.iv_reason_check);
        }
    }
}
