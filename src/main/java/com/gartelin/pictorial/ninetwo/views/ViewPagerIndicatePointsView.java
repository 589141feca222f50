/*
 * Draws page dots for a ViewPager found near the view. The nested tracker is attached when the
 * view enters a window and detached when it leaves. While attached it hears page changes, adapter
 * swaps and the adapter's data changes, stores the position and invalidates the indicator. onDraw
 * then reads the count and position back from the tracker. Before attach, after detach, or when no
 * pager is found, pageCount is 0, so nothing is drawn.
 */
package com.gartelin.pictorial.ninetwo.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of the ViewPager laid out beside it in the same layout, with the
 * current page's dot highlighted. Nothing is drawn while there is only one page or none.
 */
public class ViewPagerIndicatePointsView extends View {

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The radius and gap are 3dp and 6dp turned into pixels by the screen density.
     */
    private final float dotRadius;
    private final float dotGap;
    private final PagerTracker tracker = new PagerTracker(this);

    public ViewPagerIndicatePointsView(Context context) {
        this(context, null);
    }

    public ViewPagerIndicatePointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotRadius = 3 * density;
        dotGap = 6 * density;
        normalPaint.setColor(0x80FFFFFF);
        selectedPaint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        tracker.attach();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching first takes the tracker off the pager and adapter, so they stop invalidating a
        // view that has left the window.
        tracker.detach();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tracker.pageCount();
        if (count <= 1) {
            return;
        }
        // The row is count diameters plus count − 1 gaps. At density 1 with 4 pages that is 4·6 +
        // 3·6 = 42px; x starts at (width − 42)/2 + 3, the first centre, and each dot steps 12px
        // right.
        float total = count * 2 * dotRadius + (count - 1) * dotGap;
        float x = (getWidth() - total) / 2f + dotRadius;
        float y = getHeight() / 2f;
        // Only the whole page index is used, so the highlight jumps from dot to dot. During a drag
        // onPageScrolled sets it to the leftmost visible page, so the highlight can change before
        // the page settles.
        int current = tracker.position;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, dotRadius, i == current ? selectedPaint : normalPaint);
            x += 2 * dotRadius + dotGap;
        }
    }

    /**
     * Finds the nearest ViewPager around an indicator (searching each ancestor's children in turn)
     * and keeps the page count, position and scroll offset, redrawing the indicator on changes.
     * Shared with ViewPagerIndicaterLineView.
     */
    static final class PagerTracker extends DataSetObserver implements ViewPager.OnPageChangeListener,
            ViewPager.OnAdapterChangeListener {
        private final View indicator;
        private ViewPager pager;
        private PagerAdapter adapter;
        int position;
        float offset;

        PagerTracker(View indicator) {
            this.indicator = indicator;
        }

        void attach() {
            // The pager is looked up again on every attach. If none is found, the tracker stays
            // empty and the indicator draws nothing.
            pager = findPager(indicator);
            if (pager == null) {
                return;
            }
            pager.addOnPageChangeListener(this);
            pager.addOnAdapterChangeListener(this);
            // setAdapter unregisters from any earlier adapter before registering, so the tracker
            // is never registered twice.
            setAdapter(pager.getAdapter());
            position = pager.getCurrentItem();
            offset = 0f;
            indicator.invalidate();
        }

        void detach() {
            if (pager != null) {
                pager.removeOnPageChangeListener(this);
                pager.removeOnAdapterChangeListener(this);
                pager = null;
            }
            // This runs even when no pager was found, so the data observer is always removed.
            setAdapter(null);
        }

        int pageCount() {
            return adapter == null ? 0 : adapter.getCount();
        }

        private void setAdapter(PagerAdapter newAdapter) {
            if (adapter != null) {
                adapter.unregisterDataSetObserver(this);
            }
            adapter = newAdapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(this);
            }
        }

        /**
         * Walks up from the nearest parent. At each level the whole subtree is searched, the
         * indicator's own branch included, and the first ViewPager found wins.
         */
        private static ViewPager findPager(View from) {
            ViewParent parent = from.getParent();
            while (parent instanceof ViewGroup) {
                ViewPager found = search((ViewGroup) parent);
                if (found != null) {
                    return found;
                }
                parent = parent.getParent();
            }
            return null;
        }

        /**
         * All direct children are checked before any deeper level. The recursion then goes
         * depth-first in child order, so a pager that is a direct child beats one nested inside an
         * earlier sibling.
         */
        private static ViewPager search(ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof ViewPager) {
                    return (ViewPager) child;
                }
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof ViewGroup) {
                    ViewPager found = search((ViewGroup) child);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The offset runs from 0 toward 1 as the next page slides in. The dots ignore it, but
            // the line indicator adds it to the position.
            this.position = position;
            this.offset = positionOffset;
            indicator.invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            this.position = position;
            this.offset = 0f;
            indicator.invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter,
                @Nullable PagerAdapter newAdapter) {
            setAdapter(newAdapter);
            position = viewPager.getCurrentItem();
            indicator.invalidate();
        }

        @Override
        public void onChanged() {
            indicator.invalidate();
        }
    }
}
