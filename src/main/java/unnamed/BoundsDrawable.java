package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Drawable content that draws with a given Matrix and alpha and reports its bounds.
 */
public interface BoundsDrawable extends yw0 {

    void getBounds(RectF rectF, Matrix matrix, boolean absoluteBounds);


    void draw(Canvas canvas, Matrix matrix, int alpha);

}
