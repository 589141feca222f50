package unnamed;

import android.text.Selection;
import android.text.Spannable;

/**
 * Puts back a selection saved before the text was reprocessed. A negative index means that end was
 * not set; with both negative nothing changes.
 */
public final class SelectionUtils {

    public SelectionUtils() {
    }

    public static void updateSelection(Spannable spannable, int start, int end) {
        if (start >= 0 && end >= 0) {
            Selection.setSelection(spannable, start, end);
        } else if (start >= 0) {
            Selection.setSelection(spannable, start);
        } else if (end >= 0) {
            Selection.setSelection(spannable, end);
        }
    }
}
