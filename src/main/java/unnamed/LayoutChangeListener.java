/*
 * Callback that receives a view together with its new left, top, right and bottom bounds.
 */
package unnamed;

import android.view.View;

public interface LayoutChangeListener {
    void onLayoutChange(View view, int left, int top, int right, int bottom);
}
