package com.gartelin.pictorial.ninetwo.views.preview;

import android.graphics.drawable.Drawable;
import android.view.View;

import unnamed.PreviewSourceProvider;
import unnamed.rr4;
import unnamed.zo4;

/**
 * State for one preview show, shared between the dialog and its pager adapter.
 */
public class PreviewHolder {

    @zo4
    public final PreviewConfig config = new PreviewConfig();
    @rr4
    public PreviewSourceProvider dataProvider;
    @rr4
    public View contentView;
    @rr4
    public PreviewPageController.PreviewDismissListener dismissListener;
    @rr4
    public PreviewPageController.PreviewGestureListener gestureListener;
    @rr4
    public View.OnLongClickListener longClickListener;
    public boolean dialogNotShowing;
    public boolean ready = true;
    public long timestamp;
    public Drawable loadedDrawable;
    public PreloadImageView.DrawableLoadListener loadListener;

    /**
     * config is final, so setConfig fills it through copyFrom instead of replacing it.
     */
    public void setConfig(PreviewConfig config1) {
        config.copyFrom(config1);
    }

    /**
     * Returns every field to its initial value; ready goes back to true.
     */
    public void reset() {
        config.clear();
        contentView = null;
        dataProvider = null;
        longClickListener = null;
        dismissListener = null;
        gestureListener = null;
        dialogNotShowing = false;
        ready = true;
        timestamp = 0l;
        loadedDrawable = null;
        loadListener = null;
    }
}
