/*
 * Builds a bottom-anchored single-choice list of the three wallpaper targets and checks the row
 * whose type equals the one passed in. A tap checks only that row, passes TYPES[position] to the
 * listener if one is set, and dismisses the dialog. Rows map to types by position, so the items
 * array and TYPES must stay in the same order.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.hk.ugc.R;

/**
 * Picks where a wallpaper is set: 1 home screen, 2 home and lock screen, 3 lock screen. The
 * current type is checked; picking one reports it and closes the dialog.
 */
public class WallpaperTypeDialog extends Dialog {
    /** The types in the order of the rows. */
    public static final int[] TYPES = {1, 2, 3};

    /**
     * Null until setOnSelectListener is called; a tap with no listener still closes the dialog.
     */
    public OnSelectListener listener;

    public WallpaperTypeDialog(Context context, int type) {
        super(context, R.style.MyDialog);
        CharSequence[] items = {
                MultiLangManager.getString("wallpaerTypeHome", R.string.wallpaerTypeHome),
                MultiLangManager.getString("wallpaperTypeBoth", R.string.wallpaperTypeBoth),
                MultiLangManager.getString("setWallpaperTypeLock", R.string.setWallpaperTypeLock)};
        // One flag per row; a type that is not in TYPES, such as 0, leaves every row unchecked.
        boolean[] checked = new boolean[TYPES.length];
        for (int i = 0; i < TYPES.length; i++) {
            checked[i] = TYPES[i] == type;
        }
        ListView list = new ListView(context);
        list.setBackgroundResource(android.R.color.white);
        list.setAdapter(new SingleChoiceAdapter(context, R.layout.coui_select_dialog_singlechoice, items, null, checked, false));
        // Position indexes both checked and TYPES, so a tap on the third row (position 2) reports
        // type 3.
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Rewrites the array handed to the adapter: every other flag is cleared and the tapped
            // row's flag is set.
            for (int i = 0; i < checked.length; i++) {
                checked[i] = i == position;
            }
            if (listener != null) {
                listener.onTypeSelected(TYPES[position]);
            }
            dismiss();
        });
        setContentView(list);
        Window window = getWindow();
        // getWindow can be null, so the bottom gravity and the full-width, content-height layout
        // are applied only when a window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onTypeSelected(int type);
    }
}
