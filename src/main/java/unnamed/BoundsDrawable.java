/*
 * Lottie content that reports its bounds under a matrix and draws onto a canvas at a given alpha.
 */
package unnamed;

import com.airbnb.lottie.animation.content.Content;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface BoundsDrawable extends Content {

    void getBounds(RectF rectF, Matrix matrix, boolean absoluteBounds);


    void draw(Canvas canvas, Matrix matrix, int alpha);

}
