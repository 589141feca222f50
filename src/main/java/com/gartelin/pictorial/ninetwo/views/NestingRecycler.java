package com.gartelin.pictorial.ninetwo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView placed inside another scrolling container (a row of the home list, a list in a
 * dialog). While the finger drags along this list's own axis and the list can still scroll that
 * way, the parents are kept from taking the gesture; a drag across the axis, or past the list's
 * end, is left to the parents.
 */
public class NestingRecycler extends RecyclerView {

    private final int touchSlop;
    private float downX;
    private float downY;

    public NestingRecycler(Context context) {
        this(context, null);
    }

    public NestingRecycler(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestingRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                disallowParentIntercept(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    disallowParentIntercept(keepsGesture(dx, dy));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                disallowParentIntercept(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True when a drag by (dx, dy) should stay with this list: it runs along the list's axis and
     * the list can scroll further that way.
     */
    public boolean keepsGesture(float dx, float dy) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        if (layoutManager.canScrollHorizontally() && Math.abs(dx) > Math.abs(dy)) {
            return canScrollHorizontally(dx < 0 ? 1 : -1);
        }
        if (layoutManager.canScrollVertically() && Math.abs(dy) > Math.abs(dx)) {
            return canScrollVertically(dy < 0 ? 1 : -1);
        }
        return false;
    }

    public final void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
