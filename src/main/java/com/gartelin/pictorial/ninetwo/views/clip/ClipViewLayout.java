/*
 * Lets the user place a picture under a fixed crop frame and cut that region out. setImageSrc
 * decodes the picture and onSizeChanged places the frame; both end in fitToFrame, which resets the
 * shared matrix. Drags and pinches change that same matrix, and each is followed by
 * keepFrameCovered, which scales and shifts it so the frame stays covered. dispatchDraw dims
 * everything outside the frame over the child ImageView. clip maps the frame back through the
 * inverse matrix into bitmap pixels.
 */
package com.gartelin.pictorial.ninetwo.views.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

import unnamed.Logger2;

/**
 * Crops the account background: shows a picture that can be dragged and pinched under a frame of
 * the background's shape (as wide as the view, {@link #FRAME_RATIO} of that tall); {@link #clip()}
 * returns the part of the picture inside the frame. The picture always covers the frame.
 */
public class ClipViewLayout extends FrameLayout {
    public static final String TAG = "ClipViewLayout";
    /** Height of the frame as a part of its width (the account page's background). */
    public static final float FRAME_RATIO = 0.40f;
    /** The longest side a loaded picture is decoded to. */
    public static final int MAX_DECODE_SIZE = 2048;

    public final ImageView imageView;
    /**
     * The child ImageView uses the MATRIX scale type, so this matrix alone decides where the
     * bitmap appears. It maps bitmap pixels to view coordinates.
     */
    public final Matrix matrix = new Matrix();
    public final RectF frame = new RectF();
    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final ScaleGestureDetector scaleDetector;
    public Bitmap bitmap;
    /**
     * The last touch point, used to turn each move into a delta.
     */
    public float lastX;
    public float lastY;
    public float minScale = 1f;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the fingers' focus point keeps the spot under them in place.
                // keepFrameCovered then undoes any shrink below the frame.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    /** Loads the picture at uri (scaled down to at most MAX_DECODE_SIZE) to be cropped. */
    public void setImageSrc(Uri uri) {
        release();
        if (uri == null) {
            return;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without pixels, which is why the stream is
            // opened twice.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // The sample size doubles until the long side fits. For 5000×3000: 5000, then 2500,
            // then 1250, which is ≤ 2048, so it decodes at 1250×750.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            // After any failure there is no picture; fitToFrame then returns early and clip
            // returns null.
            Logger2.error(TAG, "setImageSrc " + uri, e);
            bitmap = null;
        }
        imageView.setImageBitmap(bitmap);
        fitToFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame spans the full width and is centred vertically. For 1080×1920 it is 432 tall,
        // from 744 to 1176.
        float frameHeight = w * FRAME_RATIO;
        frame.set(0, (h - frameHeight) / 2f, w, (h + frameHeight) / 2f);
        // A resize resets the matrix, which discards the user's placement.
        fitToFrame();
    }

    /** Scales the picture to just cover the frame, centred on it. */
    public final void fitToFrame() {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        // The larger ratio makes both sides cover the frame. For a 1080×432 frame and a 2000×1000
        // bitmap: 0.54 against 0.432 gives 0.54, so the picture shows at 1080×540 with top 960 −
        // 270 = 690, leaving 54px beyond the frame above and below.
        minScale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(minScale, minScale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2f,
                frame.centerY() - bitmap.getHeight() * minScale / 2f);
        imageView.setImageMatrix(matrix);
    }

    /** Undoes zooming out below the frame and moving the picture's edge into the frame. */
    public final void keepFrameCovered() {
        if (bitmap == null) {
            return;
        }
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        if (shown.width() < frame.width() || shown.height() < frame.height()) {
            // The picture grows by the ratio of the side that falls short, about the frame centre.
            // The rect is then mapped again because the scale moved it.
            float grow = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(shown);
        }
        float dx = 0;
        float dy = 0;
        // After the grow step the picture is at least as large as the frame on each axis. Pulling
        // one gapped edge back to the frame's edge therefore cannot open a gap on the other side.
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
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector so it can follow a pinch; the drag below is handled
        // separately.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag moves the picture only with one finger and no pinch. The last point is
                // still updated during a pinch, so the picture does not jump when the pinch ends.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The delta continues from a finger that stays down: index 1 if finger 0 lifted,
                // otherwise index 0.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
            default:
                // Returning true for every action, ACTION_DOWN included, keeps the rest of the
                // gesture coming to this view.
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        Path mask = new Path();
        // Under even-odd filling, the frame rect cuts a hole in the full-view rect, so only the
        // area outside the frame is dimmed. It is drawn after the children, so it lies over the
        // image.
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addRect(frame, Path.Direction.CW);
        canvas.drawPath(mask, maskPaint);
        canvas.drawRect(frame, borderPaint);
    }

    /** The part of the picture inside the frame, at the picture's resolution; null without a picture. */
    public Bitmap clip() {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        // The inverse takes the frame from view coordinates back into bitmap pixels.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return null;
        }
        RectF source = new RectF(frame);
        inverse.mapRect(source);
        // Rounding and clamping keep the rectangle inside the bitmap: a source left of −0.4
        // becomes 0, and the width is cut to what remains to the right of left.
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(source.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(source.height()));
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /** Drops the loaded picture. */
    public void release() {
        // The ImageView lets go of the bitmap before it is recycled, so it never draws freed
        // pixels.
        imageView.setImageBitmap(null);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
