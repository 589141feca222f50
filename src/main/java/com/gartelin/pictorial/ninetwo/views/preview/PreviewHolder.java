/*
 * Holds the state of one preview session: a copy of the config, the content source (a data
 * provider or a custom view), the listeners the dialog installs, and the last loaded drawable.
 * setConfig copies values into the same config object instead of replacing it, so anything holding
 * that reference sees the update. reset returns every field to its default after a dismissal.
 */
package com.gartelin.pictorial.ninetwo.views.preview;

import android.graphics.drawable.Drawable;
import android.view.View;

import unnamed.PreviewSourceProvider;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public class PreviewHolder {

    @NonNull
    public final PreviewConfig config = new PreviewConfig();
    @Nullable
    public PreviewSourceProvider dataProvider;
    @Nullable
    public View contentView;
    @Nullable
    public PreviewPageController.PreviewDismissListener dismissListener;
    @Nullable
    public PreviewPageController.PreviewGestureListener gestureListener;
    @Nullable
    public View.OnLongClickListener longClickListener;
    public boolean dialogNotShowing;
    public boolean ready = true;
    public long timestamp;
    public Drawable loadedDrawable;
    public PreloadImageView.DrawableLoadListener loadListener;

    public void setConfig(PreviewConfig config1) {
        config.copyFrom(config1);
    }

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
