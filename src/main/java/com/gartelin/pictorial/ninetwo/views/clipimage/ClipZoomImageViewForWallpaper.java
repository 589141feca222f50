package com.gartelin.pictorial.ninetwo.views.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The wallpaper cropper of the publish page: the picture is shown through the clip frame (the view
 * less its clip padding) and can be dragged and pinched, between the scale at which it just
 * covers the frame (getZoomMinScale) and the largest one set (setZommMaxScale, relative to that
 * minimum). When a gesture ends the picture springs back so it covers the frame again. The
 * listener hears when a finger goes down and when the last one comes up.
 */
public class ClipZoomImageViewForWallpaper extends AppCompatImageView
        implements ScaleGestureDetector.OnScaleGestureListener {

    public interface OnFingerTouchListener {
        void onFingerDown();

        void onFingerUp();
    }

    private final Matrix imageMatrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private OnFingerTouchListener fingerTouchListener;
    private Bitmap bitmap;
    private int clipLeft;
    private int clipTop;
    private int clipRight;
    private int clipBottom;
    private float maxScale = 4f;
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    public ClipZoomImageViewForWallpaper(Context context) {
        this(context, null);
    }

    public ClipZoomImageViewForWallpaper(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, this);
        setScaleType(ScaleType.MATRIX);
    }

    public void setOnFingerTouchListener(OnFingerTouchListener listener) {
        fingerTouchListener = listener;
    }

    /** The insets of the clip frame inside the view, in pixels. */
    public void setClipPadding(int left, int top, int right, int bottom) {
        clipLeft = left;
        clipTop = top;
        clipRight = right;
        clipBottom = bottom;
        fitToFrame();
    }

    /** The clip frame in view coordinates. */
    public RectF getClipRect() {
        return new RectF(clipLeft, clipTop, getWidth() - clipRight, getHeight() - clipBottom);
    }

    /** The scale (bitmap to view) at which the picture just covers the frame. */
    public float getZoomMinScale() {
        if (bitmap == null) {
            return 1f;
        }
        RectF frame = getClipRect();
        return Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
    }

    /** The largest zoom, as a multiple of getZoomMinScale (at least 1). */
    public void setZommMaxScale(float scale) {
        maxScale = Math.max(1f, scale);
    }

    public Bitmap getCurrentBmp() {
        return bitmap;
    }

    /**
     * The picture's matrix (bitmap pixels to view coordinates: a scale and a translation), not the
     * view's own transform, which this view never sets. A copy is returned.
     */
    @Override
    public Matrix getMatrix() {
        // Null only while the ImageView constructor runs, before this class's fields are set.
        if (imageMatrix == null) {
            return super.getMatrix();
        }
        return new Matrix(imageMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        // The ImageView constructor may set a drawable before this class's fields are set.
        if (imageMatrix != null) {
            fitToFrame();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToFrame();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        int pointers = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < pointers; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointers;
        y /= pointers;
        if (pointers != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = pointers;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (fingerTouchListener != null) {
                    fingerTouchListener.onFingerDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                imageMatrix.postTranslate(x - lastX, y - lastY);
                setImageMatrix(imageMatrix);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                springBack();
                if (fingerTouchListener != null) {
                    fingerTouchListener.onFingerUp();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = currentScale();
        float factor = detector.getScaleFactor();
        float max = getZoomMinScale() * maxScale;
        if (scale * factor > max) {
            factor = max / scale;
        }
        imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        setImageMatrix(imageMatrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    private float currentScale() {
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF displayedRect() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(rect);
        return rect;
    }

    /** Scales the picture to cover the frame and centres it on the frame. */
    private void fitToFrame() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF frame = getClipRect();
        float scale = getZoomMinScale();
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2f,
                frame.centerY() - bitmap.getHeight() * scale / 2f);
        setImageMatrix(imageMatrix);
    }

    /** Back to at least the covering scale, then moved so no gap is left inside the frame. */
    private void springBack() {
        float min = getZoomMinScale();
        RectF frame = getClipRect();
        if (currentScale() < min) {
            float factor = min / currentScale();
            imageMatrix.postScale(factor, factor, frame.centerX(), frame.centerY());
        }
        RectF shown = displayedRect();
        float dx = 0;
        float dy = 0;
        if (shown.left > frame.left) {
            dx = frame.left - shown.left;
        } else if (shown.right < frame.right) {
            dx = frame.right - shown.right;
        }
        if (shown.top > frame.top) {
            dy = frame.top - shown.top;
        } else if (shown.bottom < frame.bottom) {
            dy = frame.bottom - shown.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }
}
