/*
 * MaterialShapeDrawable subclass whose draw fills a path built for the current bounds and
 * cornerRadius instead of the parent's drawing. PathProvider supplies the path on each draw,
 * filled with an anti-aliased paint.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.android.material.shape.MaterialShapeDrawable;

public class ShapeOutlineDrawable extends MaterialShapeDrawable {

    public float cornerRadius;
    public int fillColor;
    public Paint paint;
    public Path path;

    public ShapeOutlineDrawable(float cornerRadius, int fillColor) {
        super();
        this.cornerRadius = cornerRadius;
        this.fillColor = fillColor;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        // fillColor is copied into the paint only here, so changing the field later does not
        // recolor what is drawn.
        paint.setColor(fillColor);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        path.reset();
        path = PathProvider.getInstance().getPath(getBounds(), cornerRadius);
        canvas.drawPath(path, paint);
    }
}
