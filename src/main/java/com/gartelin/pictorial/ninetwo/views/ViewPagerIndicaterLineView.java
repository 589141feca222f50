package com.gartelin.pictorial.ninetwo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line under the page tabs: the view's width is split into one slot per page of the ViewPager
 * laid out beside it, and a bar fills the current page's slot, following the finger while the
 * pages are dragged.
 */
public class ViewPagerIndicaterLineView extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ViewPagerIndicatePointsView.PagerTracker tracker =
            new ViewPagerIndicatePointsView.PagerTracker(this);

    public ViewPagerIndicaterLineView(Context context) {
        this(context, null);
    }

    public ViewPagerIndicaterLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(0xFF3476FF);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        tracker.attach();
    }

    @Override
    protected void onDetachedFromWindow() {
        tracker.detach();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tracker.pageCount();
        if (count <= 0) {
            return;
        }
        float slot = (float) getWidth() / count;
        float left = (tracker.position + tracker.offset) * slot;
        canvas.drawRect(left, 0, left + slot, getHeight(), barPaint);
    }
}
