package com.gartelin.pictorial.ninetwo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.hk.ugc.R;

/**
 * Holds the description of a story or wallpaper page. Folded, it is at most
 * feed_content_folded_height tall (the start of the text shows); expanded, it takes the height
 * of its content.
 */
public class ContentOfWallpaperAndStoryView extends LinearLayout {

    private final int foldedMaxHeight;
    private boolean expanded = true;

    public ContentOfWallpaperAndStoryView(Context context) {
        this(context, null);
    }

    public ContentOfWallpaperAndStoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentOfWallpaperAndStoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        foldedMaxHeight = getResources().getDimensionPixelSize(R.dimen.feed_content_folded_height);
    }

    public void setFoldStatus(boolean expand) {
        if (expanded != expand) {
            expanded = expand;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!expanded && getMeasuredHeight() > foldedMaxHeight) {
            setMeasuredDimension(getMeasuredWidth(), foldedMaxHeight);
        }
    }
}
