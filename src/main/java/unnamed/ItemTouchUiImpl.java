/*
 * Gives a RecyclerView item the visuals of a drag or swipe. While the user is moving a view, it
 * raises that view's elevation above every sibling and moves it by the given offsets. clearView
 * later puts back the original elevation and removes the offsets. The original elevation is kept
 * in a view tag between the two calls, so onDraw raises it only once per gesture.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchUIUtil;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.R;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchUiImpl implements ItemTouchUIUtil {
    public static final ItemTouchUIUtil INSTANCE = new ItemTouchUiImpl();

    /**
     * Skips the dragged view itself. Example: siblings at elevations 2 and 4 give 4, and the
     * caller then lifts the dragged view to 5. With no other children the result is 0.
     */
    public static float findMaxElevation(RecyclerView recyclerView, View _view) {
        final int childCount = recyclerView.getChildCount();
        float max = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            if (child == _view) {
                continue;
            }
            final float elevation = ViewCompat.getElevation(child);
            if (elevation > max) {
                max = elevation;
            }
        }
        return max;
    }

    @Override
    public void clearView(@NonNull View view) {
        final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            ViewCompat.setElevation(view, (Float) tag);
        }
        // Clearing the tag lets the next gesture record a fresh original elevation.
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    @Override
    public void onSelected(@NonNull View _view) {
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull View _view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (isCurrentlyActive) {
            Object originalElevation = _view.getTag(R.id.item_touch_helper_previous_elevation);
            // A null tag means this gesture has not yet raised the view, so the current elevation
            // is saved before it is changed.
            if (originalElevation == null) {
                originalElevation = ViewCompat.getElevation(_view);
                float newElevation = 1f + findMaxElevation(recyclerView, _view);
                ViewCompat.setElevation(_view, newElevation);
                _view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
            }
        }
        // The offsets are applied even when the gesture is no longer active, so the view follows
        // the offsets it is given after the user lets go.
        _view.setTranslationX(dX);
        _view.setTranslationY(dY);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull View _view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    }
}
