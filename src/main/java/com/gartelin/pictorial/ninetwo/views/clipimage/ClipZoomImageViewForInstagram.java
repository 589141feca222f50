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
 * The picture cropper of the publish page. The picture is shown through a clip frame (by default
 * the largest centred square of the view) and can be dragged and pinched. Two settings shape the
 * crop:
 * <ul>
 * <li>fill mode 0: the picture always covers the frame, and the crop is the frame; fill mode 1:
 * the whole picture fits in the frame, and the crop is the part of the frame the picture covers;</li>
 * <li>the AI ratio: the frame takes the picture's own width/height ratio, kept between 4:5 and
 * 1.91:1, instead of the square.</li>
 * </ul>
 * In multi-select the frame is fixed to the rect of the first picture (setMultiClip), so every
 * picture is cropped alike. While a gesture runs the listener hears how much narrower/shorter than
 * the frame the picture is (negative values) and, when it ends, the picture springs back so it
 * covers (mode 0) or fits (mode 1) the frame again.
 */
public class ClipZoomImageViewForInstagram extends AppCompatImageView
        implements ScaleGestureDetector.OnScaleGestureListener {

    public interface ZoomMoveListener {
        void onZoomEnd();

        /** Displayed picture size minus frame size, in pixels (negative: picture smaller). */
        void onZoom(double dx, double dy);

        /** The fill mode or frame changed; the picture's new translation is passed. */
        void onFillChanged(double translateX, double translateY);
    }

    private static final float MIN_RATIO = 4f / 5f;
    private static final float MAX_RATIO = 1.91f;
    /** How far the picture can be enlarged beyond the size that covers/fits the frame. */
    private static final float MAX_ZOOM = 4f;

    private final Matrix imageMatrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final RectF fixedClip = new RectF();
    private ZoomMoveListener zoomMoveListener;
    private Bitmap bitmap;
    private int fillMode;
    private boolean aiRatio;
    private boolean multiClip;
    private float lastX;
    private float lastY;
    private int lastPointerCount;
    private boolean gestureRunning;

    public ClipZoomImageViewForInstagram(Context context) {
        this(context, null);
    }

    public ClipZoomImageViewForInstagram(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, this);
        setScaleType(ScaleType.MATRIX);
    }

    public void setZoomMoveListener(ZoomMoveListener listener) {
        zoomMoveListener = listener;
    }

    /**
     * Shows bitmap turned by degree (0, 90, 180 or 270) and fits it to the frame. The turn is done
     * on the pixels, so the matrix stays a plain scale and translation.
     */
    public void setBitmap(Bitmap source, int degree) {
        Bitmap shown = source;
        if (source != null && degree % 360 != 0) {
            Matrix rotate = new Matrix();
            rotate.postRotate(degree);
            shown = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), rotate, true);
        }
        bitmap = shown;
        setImageDrawable(shown == null ? null : new BitmapDrawable(getResources(), shown));
        fitToFrame();
    }

    public int getmFillMode() {
        return fillMode;
    }

    public void setFillMode(int mode) {
        fillMode = mode;
        fitToFrame();
        notifyFillChanged();
    }

    /** Switches the frame between the square and the picture's own ratio. */
    public void toggleAiRatio() {
        aiRatio = !aiRatio;
        fitToFrame();
        notifyFillChanged();
    }

    /** Fixes the frame to rect (multi-select) or, with false, frees it again. */
    public void setMultiClip(boolean multi, RectF rect) {
        multiClip = multi && rect != null;
        if (multiClip) {
            fixedClip.set(rect);
        }
        fitToFrame();
    }

    /** The crop, in view coordinates: the frame (fill mode 0) or the picture's part of it (1). */
    public RectF getClipRect() {
        RectF frame = frameRect();
        if (fillMode == 0 || bitmap == null) {
            return frame;
        }
        RectF shown = displayedRect();
        if (!shown.intersect(frame)) {
            return frame;
        }
        return shown;
    }

    /** Puts the picture back at a saved translation and scale (the values of getMatrix). */
    public void restoreOffset(float translateX, float translateY, float scale) {
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(translateX, translateY);
        setImageMatrix(imageMatrix);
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

    /** A picture set from outside setBitmap (e.g. loaded by Glide) is not cropped. */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() != bitmap) {
            bitmap = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToFrame();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getScaleType() != ScaleType.MATRIX) {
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
                gestureRunning = true;
                break;
            case MotionEvent.ACTION_MOVE:
                imageMatrix.postTranslate(x - lastX, y - lastY);
                setImageMatrix(imageMatrix);
                lastX = x;
                lastY = y;
                notifyZoom();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                gestureRunning = false;
                springBack();
                if (zoomMoveListener != null) {
                    zoomMoveListener.onZoomEnd();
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
        float max = baseScale() * MAX_ZOOM;
        if (scale * factor > max) {
            factor = max / scale;
        }
        imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        setImageMatrix(imageMatrix);
        if (gestureRunning) {
            notifyZoom();
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /** The clip frame in view coordinates. */
    private RectF frameRect() {
        if (multiClip) {
            return new RectF(fixedClip);
        }
        float w = getWidth();
        float h = getHeight();
        float side = Math.min(w, h);
        float frameW = side;
        float frameH = side;
        if (aiRatio && bitmap != null && bitmap.getHeight() > 0) {
            float ratio = Math.max(MIN_RATIO, Math.min(MAX_RATIO, (float) bitmap.getWidth() / bitmap.getHeight()));
            if (ratio >= 1f) {
                frameH = side / ratio;
            } else {
                frameW = side * ratio;
            }
        }
        float left = (w - frameW) / 2f;
        float top = (h - frameH) / 2f;
        return new RectF(left, top, left + frameW, top + frameH);
    }

    /** Where the picture is drawn now, in view coordinates. */
    private RectF displayedRect() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(rect);
        return rect;
    }

    private float currentScale() {
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** The scale at which the picture covers (mode 0) or fits (mode 1) the frame. */
    private float baseScale() {
        RectF frame = frameRect();
        float sx = frame.width() / bitmap.getWidth();
        float sy = frame.height() / bitmap.getHeight();
        return fillMode == 0 ? Math.max(sx, sy) : Math.min(sx, sy);
    }

    /** Scales the picture to cover or fit the frame and centres it on the frame. */
    private void fitToFrame() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF frame = frameRect();
        float scale = baseScale();
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2f,
                frame.centerY() - bitmap.getHeight() * scale / 2f);
        setImageMatrix(imageMatrix);
    }

    /**
     * After a gesture: back to at least the base scale, then moved so no gap is left inside the
     * frame (mode 0), or so the picture stays inside it (mode 1, centred where it is smaller).
     */
    private void springBack() {
        float base = baseScale();
        RectF frame = frameRect();
        if (currentScale() < base) {
            float factor = base / currentScale();
            imageMatrix.postScale(factor, factor, frame.centerX(), frame.centerY());
        }
        RectF shown = displayedRect();
        float dx = 0;
        float dy = 0;
        if (shown.width() <= frame.width()) {
            dx = frame.centerX() - shown.centerX();
        } else if (shown.left > frame.left) {
            dx = frame.left - shown.left;
        } else if (shown.right < frame.right) {
            dx = frame.right - shown.right;
        }
        if (shown.height() <= frame.height()) {
            dy = frame.centerY() - shown.centerY();
        } else if (shown.top > frame.top) {
            dy = frame.top - shown.top;
        } else if (shown.bottom < frame.bottom) {
            dy = frame.bottom - shown.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    private void notifyZoom() {
        if (zoomMoveListener == null) {
            return;
        }
        RectF shown = displayedRect();
        RectF frame = frameRect();
        zoomMoveListener.onZoom(shown.width() - frame.width(), shown.height() - frame.height());
    }

    private void notifyFillChanged() {
        if (zoomMoveListener == null || bitmap == null) {
            return;
        }
        imageMatrix.getValues(values);
        zoomMoveListener.onFillChanged(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }
}
