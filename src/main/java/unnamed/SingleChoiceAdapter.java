/*
 * Fills a list of choices from parallel arrays: items gives the row count and each row's text,
 * summaries adds an optional second line, and checked sets each row's radio button. Rows are
 * recycled through convertView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hk.ugc.R;

/**
 * Rows of a choice dialog: each row (the given layout, with @android:id/text1 and radio_btn) shows
 * an item, its summary when given, and whether it is checked.
 */
public class SingleChoiceAdapter extends BaseAdapter {
    public final Context context;
    public final int layoutId;
    public final CharSequence[] items;
    public final CharSequence[] summaries;
    public final boolean[] checked;
    public final boolean multiChoice;

    public SingleChoiceAdapter(Context context, int layoutId, CharSequence[] items, CharSequence[] summaries,
                               boolean[] checked, boolean multiChoice) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
        this.summaries = summaries;
        this.checked = checked;
        this.multiChoice = multiChoice;
    }

    @Override
    public int getCount() {
        // A null items array gives an empty list rather than failing.
        return items == null ? 0 : items.length;
    }

    @Override
    public CharSequence getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; otherwise it inflates the layout without
        // attaching it, since the list attaches the row itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layoutId, parent, false);
        TextView text = view.findViewById(android.R.id.text1);
        // summaries may be null or shorter than items; positions past its end show the item alone.
        CharSequence summary = summaries != null && position < summaries.length ? summaries[position] : null;
        // The summary goes on its own line, so "Daily" with "Every day" shows "Daily\nEvery day";
        // joining them makes a plain String.
        text.setText(summary == null ? items[position] : items[position] + "\n" + summary);
        RadioButton radio = view.findViewById(R.id.radio_btn);
        // A layout without radio_btn still shows the text.
        if (radio != null) {
            // Positions past the end of checked, or a null checked array, show an unchecked
            // button.
            radio.setChecked(checked != null && position < checked.length && checked[position]);
        }
        return view;
    }
}
