package com.gartelin.pictorial.ninetwo.views.clipimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay shown over the clip image while it is zoomed: the clip window (the view inset by the
 * cover padding) is outlined and divided into thirds, and the area outside it is dimmed.
 */
public class ClipCoverView extends View {

    private final Paint maskPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int coverLeft;
    private int coverTop;
    private int coverRight;
    private int coverBottom;

    public ClipCoverView(Context context) {
        this(context, null);
    }

    public ClipCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        linePaint.setColor(0xCCFFFFFF);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    /** Insets of the clip window from the view's edges, in pixels. */
    public void setCoverPadding(int left, int top, int right, int bottom) {
        coverLeft = left;
        coverTop = top;
        coverRight = right;
        coverBottom = bottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float l = coverLeft;
        float t = coverTop;
        float r = w - coverRight;
        float b = h - coverBottom;
        if (r <= l || b <= t) {
            canvas.drawRect(0, 0, w, h, maskPaint);
            return;
        }
        canvas.drawRect(0, 0, w, t, maskPaint);
        canvas.drawRect(0, b, w, h, maskPaint);
        canvas.drawRect(0, t, l, b, maskPaint);
        canvas.drawRect(r, t, w, b, maskPaint);
        float cw = (r - l) / 3f;
        float ch = (b - t) / 3f;
        for (int i = 0; i <= 3; i++) {
            canvas.drawLine(l + cw * i, t, l + cw * i, b, linePaint);
            canvas.drawLine(l, t + ch * i, r, t + ch * i, linePaint);
        }
    }
}
