/*
 * Draws a loading spinner of twelve capsule-shaped ticks around the centre and turns it in 30
 * degree jumps driven by a ValueAnimator. draw rebuilds the tick path only when the bounds size
 * changes, then rotates the canvas once per tick and draws each tick with rising alpha. start
 * registers the update listener before starting, and stop removes the listeners and cancels.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

public class SpinnerDrawable extends AbstractPaintDrawable implements ValueAnimator.AnimatorUpdateListener, Animatable {

    public ValueAnimator animator;

    public int lastWidth = 0 ;
    public int lastHeight = 0 ;

    public int rotation = 0 ;


    // 单个刻度的形状：两端为圆点的条形
    public Path path = new Path() ;


    public SpinnerDrawable() {
        // A null interpolator means linear timing, so the value runs from 30 to 3600 in 10 s, ten
        // turns at one per second, restarting forever.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);

    }



    @Override
    public void draw(final @NonNull Canvas canvas) {
        Rect bounds = getBounds() ;
        int width = bounds.width();
        int height = bounds.height();

        // The tick half-thickness is width/22 but at least 1; a width of 44 gives 2, with dots at
        // x 42 and 34 joined by a bar.
        float radius = Math.max(1, width / 22f) ;
        if( lastWidth != width || lastHeight != height ){
            path.reset();

            // 大圆环 - 右侧小圆点
            path.addCircle(width - radius, height / 2f, radius, Path.Direction.CW) ;

            // 大圆环 - 最右侧方点
            path.addRect(width - (5 * radius), height / 2f - radius,
                    width - radius, height / 2f + radius, Path.Direction.CW);

            path.addCircle(width - (5 * radius), height / 2f, radius, Path.Direction.CW);

            lastWidth = width ;
            lastHeight = height ;
        }

        canvas.save();

        canvas.rotate(rotation, width / 2f, height / 2f) ;

        // 将大圆分成12份依次绘制
        int drawCount = 12 ;
        int rotateAngle = 360 / drawCount ;
        for ( int i = 0 ; i < drawCount; i++ ){
            // Alpha climbs by 17 per tick from 85 at i = 0; i = 10 reaches 255, and the 272 for i
            // = 11 is capped at 255.
            int ratio = Math.min(255, (i+5) * 17);
            paint.setAlpha(ratio) ;

            canvas.rotate(rotateAngle, width / 2f, height / 2f);
            canvas.drawPath(path, paint);
        }

        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Integer division snaps the value to 30 degree steps: 95 becomes 90, so the spinner jumps
        // one tick at a time.
        rotation = (( (int) animation.getAnimatedValue() / 30 ) * 30);
        invalidateSelf();
    }

    @Override
    public void start() {
        if(!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if(animator.isRunning()) {
            animator.removeAllListeners() ;
            animator.removeAllUpdateListeners() ;

            animator.cancel() ;
        }
    }
}
