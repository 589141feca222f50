package com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.ZoomCallback;

/**
 * RecyclerView of the detail and comment pages that also notices a two-finger pinch: when one
 * starts, the list stops scrolling and the zoom callback is told, as long as the page's activity
 * is still running.
 */
public class MyBaseDetailPageRecycleView extends RecyclerView {

    private final ScaleGestureDetector scaleDetector;
    private Activity activity;
    private ZoomCallback zoomCallBack;

    public MyBaseDetailPageRecycleView(Context context) {
        this(context, null);
    }

    public MyBaseDetailPageRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (zoomCallBack == null || activity == null || activity.isFinishing()) {
                    return false;
                }
                stopScroll();
                zoomCallBack.onZoom();
                return true;
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setZoomCallBack(ZoomCallback callback) {
        zoomCallBack = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
