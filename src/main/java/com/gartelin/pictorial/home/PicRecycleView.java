/*
 * Adds touch tracking to a RecyclerView. dispatchTouchEvent records where a gesture starts, then
 * reports the offset from that point on each move, and the release, to an optional
 * OnTouchMoreListener. Events are always passed on, so scrolling is unchanged. getSlideDirection
 * turns an offset into a direction character, and fireSlideVertical calls a separate
 * vertical-slide listener.
 */
package com.gartelin.pictorial.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.AppState;

public class PicRecycleView extends RecyclerView {
    public static final String TAG = "PicRecycleView";
    public interface OnSlideVerticalListener {
        void onSlideVertical();
    }

    public OnSlideVerticalListener slideListener;

    public float touchStartX;
    public float touchStartY;
    public long touchStartTime;

    public PicRecycleView(Context context) {
        super(context);
    }

    public PicRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PicRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While touch is disabled, no tracking or callbacks happen, but the event still reaches
        // RecyclerView.
        if (AppState.isTouchDisabled) {
            return super.dispatchTouchEvent(ev);
        }

        float curX = ev.getX();
        float curY = ev.getY();
        float distanceX;
        float distanceY;
        int touchAction = ev.getAction();
        switch (touchAction) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = curX;
                touchStartY = curY;
                break;

            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the down point, not from the previous move, so they
                // add up over the gesture.
                distanceX = curX - touchStartX;
                distanceY = curY - touchStartY;
                if (touchMoreListener != null) {
                    touchMoreListener.onTouchMove(distanceX, distanceY);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (touchMoreListener != null) {
                    touchMoreListener.onTouchRelease();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);// 不拦截
    }

    public final void fireSlideVertical() {// 上下滑动
        if (slideListener != null) {
            slideListener.onSlideVertical();
        }
    }

    // t: top, b: bottom, l: left, r: right, n: not
    public final char getSlideDirection(float dx, float dy) {
        // The larger absolute offset picks the axis, and ties go to horizontal. Any positive
        // offset counts, but a negative one must reach -200 vertically or -50 horizontally. For
        // example, dx=10, dy=-250 gives 't', and dx=-30, dy=5 gives 'n'.
        char direction = 'n';
        if (Math.abs(dx) < Math.abs(dy)) {// vertical
            if (dy > 0) {// bottom
                direction = 'b';

            } else if (dy > -200.0F && dy <= 0) {
                direction = 'n';

            } else {
                direction = 't';// top
            }

        } else {// horizontal
            if (dx > 0) {// right
                direction = 'r';

            } else if (dx > -50.0F && dx <= 0) {
                direction = 'n';

            } else {
                direction = 'l';// left
            }
        }
        return direction;
    }

    public void setOnSlideVertical(OnSlideVerticalListener listener) {
        slideListener = listener;
    }

    public interface OnTouchMoreListener {
        void onTouchMove(float distanceX, float distanceY);
        void onTouchDrag(float distanceX, float distanceY);
        void onTouchRelease();
    }

    public OnTouchMoreListener touchMoreListener;

    public void setOnTouchMoreCallBack(OnTouchMoreListener listener) {
        touchMoreListener = listener;
    }

}
