/*
 * Builds animation interpolators from curves. Each public factory forwards its arguments to the
 * nested PathInterpolatorApi21, which constructs a PathInterpolator, so every result maps input
 * time along a curve from (0,0) to (1,1).
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;
import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Creates {@link Interpolator} instances backed by {@link PathInterpolator}.
 */
public final class InterpolatorCompat {

    /**
     * One control point gives a quadratic curve between the fixed ends (0,0) and (1,1).
     */
    @NonNull
    public static Interpolator createQuadraticInterpolator(float controlX, float controlY) {
            return PathInterpolatorApi21.createQuadraticInterpolator(controlX, controlY);
    }

    @NonNull
    public static Interpolator createCubicInterpolator(float controlX1, float controlY1,
                                                            float controlX2, float controlY2) {
            return PathInterpolatorApi21.createCubicInterpolator(controlX1, controlY1, controlX2, controlY2);
    }

    /**
     * The path must start at (0,0) and end at (1,1); PathInterpolator rejects other paths with an
     * exception.
     */
    @NonNull
    public static Interpolator createInterpolatorFromPath(@NonNull Path path) {
            return PathInterpolatorApi21.createInterpolatorFromPath(path);
    }

    /**
     * The platform calls sit in this class, marked API 21 and not inlined, so references to
     * PathInterpolator stay out of the calling methods.
     */
    @RequiresApi(21)
    public static class PathInterpolatorApi21 {
        @DoNotInline
        public static PathInterpolator createQuadraticInterpolator(float controlX, float controlY) {
            return new PathInterpolator(controlX, controlY);
        }

        @DoNotInline
        public static PathInterpolator createCubicInterpolator(float controlX1, float controlY1,
                                                                     float controlX2, float controlY2) {
            return new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
        }

        @DoNotInline
        public static PathInterpolator createInterpolatorFromPath(Path path) {
            return new PathInterpolator(path);
        }
    }
}
