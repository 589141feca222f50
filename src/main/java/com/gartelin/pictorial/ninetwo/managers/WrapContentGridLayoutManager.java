package com.gartelin.pictorial.ninetwo.managers;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The grid form of WrapContentLinearLayoutManager: a layout pass that meets data replaced without
 * a matching notify ("Inconsistency detected") is skipped instead of crashing, and the next notify
 * lays the grid out again.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("WrapContentGridLayoutManager", "layout skipped: " + e.getMessage());
        }
    }
}
