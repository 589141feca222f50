package com.gartelin.pictorial.ninetwo.views.preview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that reports each drawable it receives, so an image loaded before the view is shown
 * can be handed on.
 */
public class PreloadImageView extends AppCompatImageView {
    public DrawableLoadListener drawableLoadListener;

    public PreloadImageView(Context context) {
        super(context);
    }

    public PreloadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableLoadListener(DrawableLoadListener listener) {
        drawableLoadListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null && drawableLoadListener != null) {
            drawableLoadListener.onDrawableLoaded(drawable);
        }
    }

    public interface DrawableLoadListener {
        void onDrawableLoaded(Drawable drawable);
    }
}
