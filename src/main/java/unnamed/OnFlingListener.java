package unnamed;

import android.view.MotionEvent;

/**
 * Takes the same arguments as GestureDetector's onFling callback.
 */
@Exposure(Exposure.ExposureLevel.LIBRARY)
public interface OnFlingListener {
    /**
     * 快速滑动（fling）手势触发时回调
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
