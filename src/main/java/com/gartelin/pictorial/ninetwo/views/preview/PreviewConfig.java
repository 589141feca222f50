package com.gartelin.pictorial.ninetwo.views.preview;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

import unnamed.OnPreviewDismissListener;

/**
 * What one preview shows and how: the items, the first one, how each image is loaded, window
 * mode, and the listeners for long clicks, page changes and dismissal.
 */
public class PreviewConfig {
    public List<?> items;
    public int startIndex;
    public ImageLoader imageLoader;
    /** Null: copy the host activity's fullscreen mode. */
    public Boolean fullscreen;
    public boolean fullscreenOnShow;
    public boolean fullscreenOnDismiss;
    public LongClickHandler longClickHandler;
    public PageChangeListener pageChangeListener;
    public Object pageChangeData;
    public OnPreviewDismissListener onDismissListener;

    public void copyFrom(PreviewConfig other) {
        if (other == null) {
            clear();
            return;
        }
        items = other.items;
        startIndex = other.startIndex;
        imageLoader = other.imageLoader;
        fullscreen = other.fullscreen;
        fullscreenOnShow = other.fullscreenOnShow;
        fullscreenOnDismiss = other.fullscreenOnDismiss;
        longClickHandler = other.longClickHandler;
        pageChangeListener = other.pageChangeListener;
        pageChangeData = other.pageChangeData;
        onDismissListener = other.onDismissListener;
    }

    public void clear() {
        items = null;
        startIndex = 0;
        imageLoader = null;
        fullscreen = null;
        fullscreenOnShow = false;
        fullscreenOnDismiss = false;
        longClickHandler = null;
        pageChangeListener = null;
        pageChangeData = null;
        onDismissListener = null;
    }

    /** Loads item (null when the index is out of range) at position into the view. */
    public interface ImageLoader {
        void load(int position, Object item, ImageView view);
    }

    public interface LongClickHandler {
        boolean handle(View view);
    }

    public interface PageChangeListener {
        void onPageChanged(Object data, int position);
    }
}
