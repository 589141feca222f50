/*
 * Touch listener that feeds every event to a GestureDetector and turns its callbacks into
 * TapListener calls: onSingleTap for a confirmed single tap and onDoubleTap2 for a double tap.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DoubleTapTouchListener implements View.OnTouchListener {
    public GestureDetector gestureDetector;

    public TapListener listener;
    public Context context;

    public DoubleTapTouchListener(Context context, TapListener listener) {
        this.context = context;
        this.listener = listener;
        // onSingleTapConfirmed fires only after the double-tap timeout passes without a second
        // tap, so a double tap produces onDoubleTap2 and no onSingleTap.
        gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The listener is read at each callback, so it may be replaced or set to null
                // after construction; a null listener just drops the tap.
                TapListener tapListener = DoubleTapTouchListener.this.listener;
                if (tapListener != null) tapListener.onDoubleTap2();
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return super.onDoubleTapEvent(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                TapListener tapListener = DoubleTapTouchListener.this.listener;
                if (tapListener != null) tapListener.onSingleTap();
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public interface TapListener {
        void onSingleTap();

        void onDoubleTap2();
    }
}
