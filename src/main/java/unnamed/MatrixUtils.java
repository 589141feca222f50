/*
 * Reads scale from an android Matrix through one shared static nine-value buffer that every
 * getMatrixValue call overwrites.
 */
package unnamed;

import android.graphics.Matrix;

public class MatrixUtils {
    public final static float[] VALUES = new float[9];

    public static float getScale(Matrix matrix) {
        // Length of the first column. For example, a 90° rotation scaled by 2 has MSCALE_X 0 and
        // MSKEW_Y 2, giving 2.
        return (float) Math.sqrt((float) Math.pow(getMatrixValue(matrix, Matrix.MSCALE_X), 2) + (float) Math.pow(getMatrixValue(matrix, Matrix.MSKEW_Y), 2));
    }

    public static float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(VALUES);
        return VALUES[valueIndex];
    }
}
