package com.gartelin.pictorial.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

/**
 * Left-edge bulge shown while pulling the story pages to the right to refresh; the mirror of
 * StoryLoadMoreView.
 */
public class StoryRefreshView extends StoryRefreshAndLoadBaseView {

    public int viewWidth;

    public int viewHeight;

    public StoryRefreshView(Context context) {
        this(context, null);
    }

    public StoryRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // All points sit on the left edge, so the shape has no width until pull moves them.
        topPoint.set(0, 0);
        tipPoint.set(0, 0);
        controlPoint.set(0, h / 2f);
        bottomPoint.set(0, h);
        cornerPoint.set(0, h);
    }

    /**
     * Only rightward (positive) pulls are handled. The first 50px do nothing; up to 260px more
     * only the curve bends, beyond that the edge points follow, all capped at 400px.
     */
    @Override
    public void pull(float y) {
        if (y < 0) {
            return;
        }
        active = true;
        float newY = y - 50;
        if (newY < 260) {
            tipPoint.x = 0;
            controlPoint.x = Math.max(0, newY);
            bottomPoint.x = 0;
        } else {
            newY = Math.min(400, newY);
            tipPoint.x = newY - 260;
            controlPoint.x = newY;
            bottomPoint.x = newY - 260;
        }
        postInvalidate();
    }

    @Override
    public void hide() {
        active = false;
        tipPoint.x = 0;
        controlPoint.x = 0;
        bottomPoint.x = 0;
        postInvalidate();
    }

    /** Springs back from the full bulge to the edge in 300 ms. */
    @Override
    public void show() {
        active = false;
        ValueAnimator animator = ValueAnimator.ofFloat(400, 0.0f);
        animator.setDuration(300L);
        animator.addUpdateListener(animation -> {
            float newY = (float) animation.getAnimatedValue();
            tipPoint.x = Math.max(0, newY - 260);
            controlPoint.x = newY;
            bottomPoint.x = Math.max(0, newY - 260);
            postInvalidate();
        });
        animator.start();
    }

    @Override
    public boolean isActive() {
        return active;
    }
}
