/*
 * Right-edge pull indicator. When the view is resized, every path point is placed on the right
 * edge, so the drawn shape has no area. A negative pull moves the tip, control and bottom points
 * left to form a bulge. hide puts them back on the edge at once, and show animates them from the
 * fully pulled shape back to the edge over 300 ms.
 */
package com.gartelin.pictorial.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import unnamed.Logger2;

public class StoryLoadMoreView extends StoryRefreshAndLoadBaseView {

    public int viewWidth;

    public int viewHeight;

    public StoryLoadMoreView(Context context) {
        this(context, null);
    }

    public StoryLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        topPoint.x = w;
        topPoint.y = 0;
        tipPoint.x = w;
        tipPoint.y = 0;
        controlPoint.x = w;
        controlPoint.y = h / 2f;
        bottomPoint.x = w;
        bottomPoint.y = h;
        cornerPoint.x = w;
        cornerPoint.y = h;
    }

    @Override
    public void pull(float y) {
        // Positive values are ignored, so `active` and the points stay as they were.
        if (y > 0) {
            return;
        }

        active = true;

        // The first 50px of pull has no effect. Example: y = -150 gives newY = 100, so only the
        // control point moves, to width - 100, and the edge curves inward.
        float newY = Math.abs(y) - 50;
        if (newY < 260) {
            tipPoint.x = viewWidth;
            // min keeps the control point on the edge when newY is negative, which happens for
            // pulls under 50px.
            controlPoint.x = Math.min(viewWidth, viewWidth - newY);
            bottomPoint.x = viewWidth;
        } else {
            // Example: y = -500 gives newY = 450, capped to 400, so tip and bottom move to width -
            // 140 and control to width - 400.
            newY = Math.min(400, newY);
            tipPoint.x = viewWidth - (newY - 260);
            controlPoint.x = Math.min(viewWidth, viewWidth - newY);
            bottomPoint.x = viewWidth - (newY - 260);
        }

        postInvalidate();
    }

    @Override
    public void hide() {
        Logger2.log("storyRefreshView", "StoryLoadMoreView dismiss");
        active = false;
        tipPoint.x = viewWidth;
        controlPoint.x = viewWidth;
        bottomPoint.x = viewWidth;
        postInvalidate();
    }

    @Override
    public void show() {
        // Runs the same formula as pull with newY going from 400 down to 0. The max(0, …) keeps
        // the tip and bottom points on the edge once newY drops below 260.
        Logger2.log("storyRefreshView", "StoryLoadMoreView dismiss");
        active = false;
        ValueAnimator animator = ValueAnimator.ofFloat(400, 0.0f);
        animator.setDuration(300L);
        animator.addUpdateListener(animation -> {
            float newY = Math.min(400, (float)animation.getAnimatedValue());
            tipPoint.x = viewWidth - Math.max(0, newY - 260);
            controlPoint.x = Math.min(viewWidth, viewWidth - newY);
            bottomPoint.x = viewWidth - Math.max(0, newY - 260);
            postInvalidate();
        });
        animator.start();
    }

    @Override
    public boolean isActive() {
        return active;
    }

}
