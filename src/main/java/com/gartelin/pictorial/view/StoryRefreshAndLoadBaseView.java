/*
 * Abstract view that fills one closed path built from five shared points. The path goes by
 * straight line from top to tip, by quadratic curve through the control point to bottom, then by
 * line to the corner before closing. Subclasses move the points in pull, hide and show and then
 * request a redraw; onDraw only reads them. The paint is created once in the constructor.
 */
package com.gartelin.pictorial.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.gartelin.pictorial.R;

public abstract class StoryRefreshAndLoadBaseView extends View {

    //贝塞尔曲线各点：
    public final PointF topPoint = new PointF();
    public final PointF tipPoint = new PointF();    //圆弧半径和直线的交点
    //控制点、结束点、起始点
    public final PointF controlPoint = new PointF();
    public final PointF bottomPoint = new PointF();
    public final PointF cornerPoint = new PointF();      //右下角的点

    public Paint paint;

    /**
     * Written by subclasses and reported through isActive.
     */
    public boolean active;     //滑动状态

    public StoryRefreshAndLoadBaseView(Context context) {
        this(context, null);
    }

    public StoryRefreshAndLoadBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryRefreshAndLoadBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @SuppressLint("ResourceAsColor")
    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);//取消锯齿
        // The colour comes from a resource through Context.getColor(int), which needs API level 23
        // or higher.
        paint.setColor(getContext().getColor(R.color.hei_40));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);//充满
        paint.setStrokeWidth(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt from the current points on each draw, so a moved point shows up on
        // the next invalidate.
        Path path = new Path();
        path.moveTo(topPoint.x, topPoint.y);
        path.lineTo(tipPoint.x, tipPoint.y);
        path.quadTo(controlPoint.x, controlPoint.y, bottomPoint.x, bottomPoint.y);
        path.lineTo(cornerPoint.x, cornerPoint.y);
        // Closing joins the corner back to the top point; when all points share one x, the filled
        // area is empty.
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Implementations turn a drag offset into point positions and request a redraw.
     */
    public abstract void pull(float y);

    public abstract void hide();

    public abstract void show();

    public abstract boolean isActive();
}
