/*
 * Builds ready-to-start ObjectAnimator instances that change one View property by name, from a
 * start value to an end value or through several values, at a linear rate. Each method sets a
 * duration and a start delay, both in milliseconds, and returns the animator without starting it,
 * so the caller starts it or groups it with others.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AnimatorFactory {

    /**
     * Changes the view's alpha at a linear rate. The boxed start and end values are unboxed into
     * the float varargs of ofFloat, so a null argument throws a NullPointerException here.
     */
    public static ObjectAnimator alphaAnimator(View view, Float start, Float end,
                                               long duration, long delay) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", start, end);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(delay);
        return objectAnimator;
    }

    /**
     * Rotates in degrees through every keyframe in values, spaced evenly over the duration; when
     * only one value is given, the animator reads the start value from the view's current
     * rotation.
     */
    public static ObjectAnimator rotationValuesAnimator(View view, long duration, long delay,
                                                        float... values) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", values);
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(delay);
        objectAnimator.setInterpolator(new LinearInterpolator());
        return objectAnimator;
    }

    public static ObjectAnimator rotationAnimator(View view, Float start, Float end,
                                                  long duration, long delay) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", start, end);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(delay);
        return objectAnimator;
    }

    /**
     * Animates any float property named by key, for example "scaleX", which drives setScaleX; the
     * view needs a matching setter, or the property is never updated.
     */
    public static ObjectAnimator propertyAnimator(View view, String key, Float start, Float end,
                                                  long duration, long delay) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, key, start, end);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(delay);
        return objectAnimator;
    }

    /**
     * Shifts the view horizontally, in pixels, relative to its laid-out position.
     */
    public static ObjectAnimator translationXAnimator(View view, Float start, Float end,
                                                      long duration, long delay) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", start, end);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(delay);
        return objectAnimator;
    }

    /**
     * Shifts the view vertically, in pixels, relative to its laid-out position.
     */
    public static ObjectAnimator translationYAnimator(View view, Float start, Float end,
                                                      long duration, long delay) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", start, end);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(delay);
        return objectAnimator;
    }
}
