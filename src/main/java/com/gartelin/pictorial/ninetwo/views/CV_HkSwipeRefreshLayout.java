package com.gartelin.pictorial.ninetwo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh layout for pages that also scroll sideways (pagers, horizontal lists): a drag
 * that starts out more horizontal than vertical is left to the children, so only a downward pull
 * starts a refresh. A RefreshListener hears when the refresh indicator starts and stops.
 */
public class CV_HkSwipeRefreshLayout extends SwipeRefreshLayout {

    /** Told when the refresh indicator starts (begin) and when it stops (end). */
    public interface RefreshListener {
        void begin();

        void end();
    }

    private final int touchSlop;
    private float downX;
    private float downY;
    /** Set once a drag is seen to be sideways; stays until the next ACTION_DOWN. */
    private boolean horizontalDrag;
    private RefreshListener refreshListener;

    public CV_HkSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CV_HkSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    /** A pull by the user starts the indicator without setRefreshing, so begin is told here. */
    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : () -> {
            if (refreshListener != null) {
                refreshListener.begin();
            }
            listener.onRefresh();
        });
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        boolean changed = refreshing != isRefreshing();
        super.setRefreshing(refreshing);
        if (changed && refreshListener != null) {
            if (refreshing) {
                refreshListener.begin();
            } else {
                refreshListener.end();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
