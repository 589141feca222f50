package unnamed;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds several View lookups: qi7 info per View, by id, and by name.
 */
public class ri7 {
    public final uj<View, qi7> viewInfoMap = new uj<>();
    public final SparseArray<View> viewsById = new SparseArray<>();
    public final tv3<View> orderedViews = new tv3<>();
    public final uj<String, View> viewsByName = new uj<>();
}
