/*
 * The constructor copies the given intervals into the dialog's own list, which the inner adapter
 * reads for every row. A tap marks only the tapped row as chosen, redraws the rows, then passes
 * that row's interval to the listener set with setOnSelectListener. updateItems refills the same
 * list object, so the adapter and the click handler keep reading the current data. The window sits
 * at the bottom of the screen, full width and as tall as its content.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.CarouselTimeBean;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks how often the personal wallpapers change (minutes, 0 for never); the chosen interval is
 * checked. A tap reports the interval of the row; the caller closes the dialog.
 */
public class TimeIntervalDialog extends Dialog {
    /**
     * This is a copy, so later changes to the caller's list do not show until updateItems is
     * called.
     */
    public final List<CarouselTimeBean> items = new ArrayList<>();
    public final IntervalAdapter adapter = new IntervalAdapter();
    public OnItemSelectedListener listener;

    public TimeIntervalDialog(Context context, List<CarouselTimeBean> items) {
        super(context, R.style.MyDialog);
        this.items.addAll(items);
        ListView list = new ListView(context);
        list.setBackgroundResource(android.R.color.white);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Clears every other mark so exactly one row is chosen. For example, tapping row 2 of
            // 4 leaves the flags false, false, true, false.
            for (int i = 0; i < this.items.size(); i++) {
                this.items.get(i).setChoose(i == position);
            }
            adapter.notifyDataSetChanged();
            // With no listener the mark still moves, but nothing is reported.
            if (listener != null) {
                listener.onIntervalSelected(this.items.get(position).getTime());
            }
        });
        setContentView(list);
        Window window = getWindow();
        // When the dialog has no window, gravity and size are left unset.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Shows these intervals (and their chosen mark) instead. */
    public void updateItems(List<CarouselTimeBean> newItems) {
        // Clearing and refilling keeps the same list object, which both the adapter and the click
        // handler read through this field.
        items.clear();
        items.addAll(newItems);
        adapter.notifyDataSetChanged();
    }

    public void setOnSelectListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onIntervalSelected(int interval);
    }

    public class IntervalAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CarouselTimeBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change when updateItems reorders the rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is bound again instead of being inflated anew.
            ItemChooseTimeLayoutBinding binding = convertView == null
                    ? ItemChooseTimeLayoutBinding.inflate(LayoutInflater.from(getContext()), parent, false)
                    : ItemChooseTimeLayoutBinding.bind(convertView);
            CarouselTimeBean item = items.get(position);
            binding.radioButton.setText(ShowModelUtils.formatInterval(getContext(), item.getTime()));
            binding.radioButton.setChecked(item.isChoose());
            // The radio button takes no clicks or focus, so taps reach the ListView's item click
            // handler, which owns the checked state.
            binding.radioButton.setClickable(false);
            binding.radioButton.setFocusable(false);
            return binding.getRoot();
        }
    }
}
