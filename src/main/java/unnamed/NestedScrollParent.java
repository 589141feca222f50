/*
 * Adds overloads to the AndroidX nested-scrolling parent contract that take an extra int type
 * argument for each phase: start, accept, pre-scroll, scroll and stop.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent;
import android.view.View;

public interface NestedScrollParent extends NestedScrollingParent {
    void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type);

    void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);

    void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type);

    boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type);

    void onStopNestedScroll(@NonNull View target, int type);
}
