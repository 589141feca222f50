/*
 * Interpolates float arrays element by element for animators, writing into the array given at
 * construction when there is one.
 */
package unnamed;

import android.animation.TypeEvaluator;

public class FloatArrayEvaluator implements TypeEvaluator<float[]> {

    public float[] mArray;

    public FloatArrayEvaluator(float[] floats) {
        mArray = floats;
    }

    @Override
    public float[] evaluate(float fraction, float[] startValue, float[] endValue) {
        // When mArray is set, each call overwrites and returns that same array, and its length
        // sets the element count. For example, at fraction 0.25, an element going from 0 to 8
        // becomes 2.
        float[] results = mArray;
        if (mArray == null) {
            results = new float[startValue.length];
        }

        for (int i = 0; i < results.length; i++) {
            results[i] = startValue[i] + fraction * (endValue[i] - startValue[i]);
        }
        return results;
    }
}
