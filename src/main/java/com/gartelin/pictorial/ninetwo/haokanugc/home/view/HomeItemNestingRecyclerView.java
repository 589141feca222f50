package com.gartelin.pictorial.ninetwo.haokanugc.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list of a home tab, inside the pull-to-refresh layout and holding horizontal rows.
 * It tells its owner when a finger goes down on it, so the owner can reset the refresh indicator.
 */
public class HomeItemNestingRecyclerView extends RecyclerView {

    public interface OnTouchCallBack {
        void onTouch();
    }

    private OnTouchCallBack onTouchCallBack;

    public HomeItemNestingRecyclerView(Context context) {
        super(context);
    }

    public HomeItemNestingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeItemNestingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchCallBack(OnTouchCallBack onTouchCallBack) {
        this.onTouchCallBack = onTouchCallBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && onTouchCallBack != null) {
            onTouchCallBack.onTouch();
        }
        return super.dispatchTouchEvent(ev);
    }
}
