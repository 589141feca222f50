package com.gartelin.pictorial.ninetwo.haokanugc.detail.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that reports where its content stands: at the start (scrolled to the top), at
 * the end (nothing more below), or scrolling in between. Each report is sent once per change of
 * position, not on every scrolled pixel.
 */
public class NestedScrollViewWithListener extends NestedScrollView {

    public interface ScrollStateListener {
        /** The content left the start or the end and is now scrolling in between. */
        void onScrollChangeBegin();

        /** The content reached its end. */
        void onScrollToEnd();

        /** The content is back at its start. */
        void onScrollToStart();
    }

    private static final int STATE_START = 0;
    private static final int STATE_MIDDLE = 1;
    private static final int STATE_END = 2;

    private ScrollStateListener scrollStateListener;
    private int state = STATE_START;

    public NestedScrollViewWithListener(Context context) {
        super(context);
    }

    public NestedScrollViewWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollViewWithListener(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(ScrollStateListener listener) {
        scrollStateListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int newState;
        if (t <= 0) {
            newState = STATE_START;
        } else if (!canScrollVertically(1)) {
            newState = STATE_END;
        } else {
            newState = STATE_MIDDLE;
        }
        if (newState == state) {
            return;
        }
        state = newState;
        if (scrollStateListener == null) {
            return;
        }
        if (newState == STATE_START) {
            scrollStateListener.onScrollToStart();
        } else if (newState == STATE_END) {
            scrollStateListener.onScrollToEnd();
        } else {
            scrollStateListener.onScrollChangeBegin();
        }
    }
}
