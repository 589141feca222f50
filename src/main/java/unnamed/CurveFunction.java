/*
 * Turns a list of numbers into an easing curve that maps progress to value and slope. The
 * constructor reads comma-separated numbers between the first '(' and the following ')', and
 * parseCurve reads whitespace-separated numbers; both pass the array to buildCurve. buildCurve
 * spreads the values evenly over times 0 to 1, adds shifted copies before and after, and fits a
 * monotonic spline. getInterpolation and getVelocity read the fitted position and slope.
 */
package unnamed;

import androidx.constraintlayout.core.motion.utils.MonotonicCurveFit;
import java.util.Arrays;

public class CurveFunction extends EasingFunction {

    public MonotonicCurveFit curve;

    public CurveFunction(String stringResult) {
        super();
        this.definition = stringResult;
        // The buffer is sized to half the string length and later cut with copyOf to the number of
        // values actually parsed.
        double[] count = new double[stringResult.length() / 2];
        int pos = stringResult.indexOf('(') + 1;
        int off = pos;

        int pos1 = stringResult.indexOf(',', off);
        int i = 0;
        while (pos1 != -1) {
            String sub = stringResult.substring(off, pos1).trim();
            count[i] = Double.parseDouble(sub);
            off = pos1 + 1;
            pos1 = stringResult.indexOf(',', off);
            i++;
        }
        // The last value has no comma after it, so it ends at the closing parenthesis instead.
        pos1 = stringResult.indexOf(')', off);
        String sub = stringResult.substring(off, pos1).trim();
        count[i++] = Double.parseDouble(sub);
        curve = buildCurve(Arrays.copyOf(count, i));
    }

    public static MonotonicCurveFit parseCurve(String stringResult) {
        String[] split = stringResult.split("\\s+");
        double[] e = new double[split.length];
        for (int i = 0; i < e.length; i++) {
            e[i] = Double.parseDouble(split[i]);
        }
        return buildCurve(e);
    }

    public static MonotonicCurveFit buildCurve(double[] mArea) {
        // n values become 3n-2 points: the original run plus n-1 shifted copies on each side. For
        // n=3 that gives 7 points at times -1, -0.5, 0, 0.5, 1, 1.5 and 2.
        int pointCount = mArea.length * 3 - 2;
        double[][] pos = new double[pointCount][1];
        double[] time = new double[pointCount];
        double off = 1. / (mArea.length - 1);
        for (int i = 0; i < mArea.length; i++) {
            double e = mArea[i];
            // The original values fill indices n-1 to 2n-2 at times 0 to 1 in steps of off.
            pos[i + mArea.length - 1][0] = e;
            time[i + mArea.length - 1] = i * off;
            if (i > 0) {
                // The copy after the run is raised by 1 and starts one time unit later. For n=3
                // and value c at i=2, this writes c+1 at time 2 into index 6.
                pos[i + 2 * mArea.length - 2][0] = e + 1;
                time[i + 2 * mArea.length - 2] = i * off + 1;
                // The copy before the run is lowered by 1+off and moved back 1+off in time. For
                // n=3 and i=1 this writes b-1.5 at time -1 into index 0.
                pos[i - 1][0] = e - 1 - off;
                time[i - 1] = i * off + -1 - off;
            }
        }
        MonotonicCurveFit s = new MonotonicCurveFit(time, pos);
        System.out.println(" 0 " + s.getPos(0, 0));
        System.out.println(" 1 " + s.getPos(1, 0));
        return s;
    }

    @Override
    public double getInterpolation(double v) {
        return curve.getPos(v, 0);
    }

    @Override
    public double getVelocity(double v) {
        return curve.getSlope(v, 0);
    }

    public static final boolean DEBUG = false;
}
