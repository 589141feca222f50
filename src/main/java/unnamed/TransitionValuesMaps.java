package unnamed;

import androidx.transition.TransitionValues;
import androidx.collection.LongSparseArray;
import androidx.collection.ArrayMap;
import android.util.SparseArray;
import android.view.View;

/**
 * Holds several View lookups: TransitionValues info per View, by id, and by name.
 */
public class TransitionValuesMaps {
    public final ArrayMap<View, TransitionValues> viewInfoMap = new ArrayMap<>();
    public final SparseArray<View> viewsById = new SparseArray<>();
    public final LongSparseArray<View> orderedViews = new LongSparseArray<>();
    public final ArrayMap<String, View> viewsByName = new ArrayMap<>();
}
