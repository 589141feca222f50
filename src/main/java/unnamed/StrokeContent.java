/*
 * The superclass receives the stroke's cap, join, miter limit, opacity, width and dash settings,
 * while this class owns the colour. The colour animation is created from the ShapeStroke,
 * registered with this object and added to the layer. draw() copies the current colour and, if
 * present, the colour filter into paint before delegating. addValueCallback lets COLOR drive the
 * colour animation and COLOR_FILTER install or remove a CallbackAnimation, keeping the layer's
 * animations in step.
 */
package unnamed;

import androidx.annotation.Nullable;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import com.oplus.anim.model.content.ShapeStroke;
import com.oplus.anim.model.layer.BaseLayer;

/**
 * Draws a shape's stroke with an animated color.
 */
public class StrokeContent extends AbstractStrokeContent {

    @Nullable
    public ValueAnimation<ColorFilter, ColorFilter> colorFilterAnimation;
    public final String name;
    public final ValueAnimation<Integer, Integer> colorAnimation;

    public final BaseLayer layer;
    public final boolean hidden;

    public StrokeContent(AnimDrawable drawable, BaseLayer layer, ShapeStroke stroke) {
        super(drawable, layer,
                stroke.getCapType().toPaintCap(),
                stroke.getJoinType().toPaintJoin(),
                stroke.getMiterLimit(),
                stroke.getOpacity(),
                stroke.getWidth(),
                stroke.getLineDashPattern(),
                stroke.getDashOffset());
        this.layer = layer;
        this.name = stroke.getName();
        this.hidden = stroke.isHidden();

        colorAnimation = stroke.getColor().createAnimation();
        colorAnimation.addUpdateListener(this);
        layer.addAnimation(colorAnimation);
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable ValueCallback<T> callback) {
        super.addValueCallback(property, callback);
        if (property == AnimProperty.COLOR) {
            colorAnimation.setValueCallback((ValueCallback<Integer>) callback);
        } else if (property == AnimProperty.COLOR_FILTER) {
            // The old filter animation is removed from the layer before it is replaced or cleared,
            // so the layer does not keep a stale one.
            if (colorFilterAnimation != null) {
                layer.removeAnimation(colorFilterAnimation);
            }

            // A null callback clears the field, so draw() stops applying a filter from this
            // animation.
            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation = new CallbackAnimation<>((ValueCallback<ColorFilter>) callback);
                colorFilterAnimation.addUpdateListener(this);
                layer.addAnimation(colorFilterAnimation);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // Hidden strokes draw nothing at all.
        if (hidden) {
            return;
        }

        // The cast relies on the stroke colour producing a ColorAnimation, which is read as a
        // plain int.
        paint.setColor(((ColorAnimation) colorAnimation).getIntValue());
        if (colorFilterAnimation != null) {
            paint.setColorFilter(colorFilterAnimation.getValue());
        }
        super.draw(canvas, parentMatrix, parentAlpha);
    }

    @Override
    public String getName() {
        return name;
    }
}
