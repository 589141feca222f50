/*
 * Draws five stars in a row, each first in grey and then, clipped to a fraction of its width, in
 * the fill colour, so a score out of 5 shows as partly filled stars. setScore clamps and stores
 * the score and asks for a redraw; onMeasure asks for room for five 14dp stars with 2dp gaps;
 * onDraw sizes the stars to the real bounds and rebuilds the one shared star path for that size.
 */
package com.gartelin.pictorial.ninetwo.views.star;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars filled to the percentage of a score out of 5: a score of 3.5 fills three stars and
 * half of the fourth. Unfilled parts are drawn grey.
 */
public class PercentRatingBar extends View {

    private static final int STAR_COUNT = 5;
    private static final float MAX_SCORE = 5f;

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    /**
     * Pixels per dp, used to turn the 14dp star and the 2dp gap into pixels.
     */
    private final float density;
    private float score;

    public PercentRatingBar(Context context) {
        this(context, null);
    }

    public PercentRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        emptyPaint.setColor(0xFFE0E0E0);
        fillPaint.setColor(0xFFFFB400);
    }

    /** Sets the score (0 to 5; values outside are clamped) and redraws. */
    public void setScore(float score) {
        this.score = Math.max(0f, Math.min(MAX_SCORE, score));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int starSize = Math.round(14 * density);
        int gap = Math.round(2 * density);
        // At density 2 this asks for 5 × 28 + 4 × 4 = 156px of width and 28px of height plus
        // padding; resolveSize then fits that to the parent's limits.
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * starSize + (STAR_COUNT - 1) * gap;
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = 2 * density;
        // The star size is the smaller of the content height and one fifth of the width left after
        // the gaps, so the stars stay square and fit both ways; 100px wide and 14px high at
        // density 1 gives min(14, 18.4) = 14.
        float size = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(),
                (getWidth() - getPaddingLeft() - getPaddingRight() - gap * (STAR_COUNT - 1)) / STAR_COUNT);
        // When padding leaves no room, nothing is drawn.
        if (size <= 0) {
            return;
        }
        buildStar(size);
        // With MAX_SCORE and STAR_COUNT both 5 this equals the score; 3.5 gives fill parts 1, 1,
        // 1, 0.5 and 0 for stars 0 to 4.
        float filledStars = score / MAX_SCORE * STAR_COUNT;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            // Saving and restoring undoes both the translate and the clip before the next star.
            int save = canvas.save();
            canvas.translate(left, getPaddingTop());
            canvas.drawPath(star, emptyPaint);
            float part = Math.max(0f, Math.min(1f, filledStars - i));
            if (part > 0f) {
                canvas.clipRect(0, 0, size * part, size);
                canvas.drawPath(star, fillPaint);
            }
            canvas.restoreToCount(save);
        }
    }

    /** A five-pointed star inside a size x size square. */
    private void buildStar(float size) {
        star.reset();
        float cx = size / 2f;
        float cy = size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.45f;
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36° apart, starting at −90° (straight up), alternate between the outer
            // and inner radius to form the points and the notches.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = (i % 2 == 0) ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
