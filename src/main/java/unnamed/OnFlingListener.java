/*
 * Library-restricted callback for a fling gesture, given the start and end events and both
 * velocities.
 */
package unnamed;

import androidx.annotation.RestrictTo;
import android.view.MotionEvent;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface OnFlingListener {
    /**
     * 快速滑动（fling）手势触发时回调
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
