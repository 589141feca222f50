/*
 * The snap helper decides which child is the current page once scrolling stops, and
 * onScrollStateChanged then reports it through onPageSelected. A child attach listener, registered
 * while the manager is attached to a window, reports the first page through onInitComplete and
 * each detached child through onPageRelease. Both reports carry a direction flag taken from
 * lastDelta, which the scrollBy overrides update before each scroll step. setScrollEnabled gates
 * the canScroll checks.
 */
package com.gartelin.pictorial.ninetwo.managers;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.PagerListener;

/**
 * LinearLayoutManager that turns its RecyclerView into a pager: one full-size page at a time,
 * snapped after each fling. The listener hears when the first page is laid out, when the pager
 * settles on a page and when a page leaves. Scrolling can be switched off while the owner
 * handles a drag itself.
 */
public class PagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PagerListener listener;
    private RecyclerView recyclerView;
    private boolean scrollEnabled = true;
    /** Direction of the last scroll: positive means towards later pages. */
    private int lastDelta;
    /**
     * Stays NO_POSITION until the first child attaches while a listener is set. onInitComplete
     * fires only while it is unset, and getChildCount() == 1 marks that first child, so
     * onInitComplete fires at most once per manager.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    if (listener != null && getChildCount() == 1 && selectedPosition == RecyclerView.NO_POSITION) {
                        selectedPosition = getPosition(view);
                        listener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (listener != null) {
                        // The direction is that of the last scroll step; lastDelta starts at 0,
                        // which counts as forward.
                        listener.onPageRelease(lastDelta >= 0, getPosition(view));
                    }
                }
            };

    public PagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(PagerListener listener) {
        this.listener = listener;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        // PagerSnapHelper throws IllegalStateException when the view already has a fling listener,
        // so snapping is installed only when none is set.
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
        // Clearing the view makes onScrollStateChanged ignore any scroll state reported after
        // detach.
        recyclerView = null;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null || recyclerView == null) {
            return;
        }
        // findSnapView gives the child closest to the snap centre, or null when there are no
        // children.
        View snapped = snapHelper.findSnapView(this);
        if (snapped == null) {
            return;
        }
        int position = getPosition(snapped);
        selectedPosition = position;
        // For example, with 5 items, settling on position 4 reports the last-page flag as true.
        listener.onPageSelected(lastDelta >= 0, position, position == getItemCount() - 1);
    }

    @Override
    public boolean canScrollHorizontally() {
        // While scrollEnabled is false, RecyclerView treats the list as not scrollable, so drags
        // and flings move nothing.
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // In a reversed layout a positive dx moves towards earlier items, so the sign is flipped
        // to keep positive meaning forward.
        lastDelta = getReverseLayout() ? -dx : dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastDelta = getReverseLayout() ? -dy : dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
