package com.gartelin.pictorial.ninetwo.haokanugc.home.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gartelin.pictorial.ninetwo.views.NestingRecycler;

/**
 * Horizontal row inside a home list item that pages in more items by itself. Its owner tells it
 * whether more items can come (setHasMore) and how many items the row holds (setDataSize). While
 * more can come the row keeps a drag towards its end, so the owner's loading footer shows; at the
 * last item with nothing more to load, that drag goes to the parents.
 */
public class InnerNestingRecyclerView extends NestingRecycler {

    private boolean hasMore = true;
    private int dataSize;

    public InnerNestingRecyclerView(Context context) {
        super(context);
    }

    public InnerNestingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerNestingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    @Override
    public boolean keepsGesture(float dx, float dy) {
        boolean towardsEnd = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? dx > 0 : dx < 0;
        if (Math.abs(dx) > Math.abs(dy) && towardsEnd && getLayoutManager() instanceof LinearLayoutManager) {
            int last = ((LinearLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (dataSize > 0 && last >= dataSize - 1) {
                return hasMore;
            }
        }
        return super.keepsGesture(dx, dy);
    }
}
