package unnamed;

/**
 * Defines an interpolator for a value that scales from one value to another in a non-linear fashion
 * during an animation. This interpolator computes an output fraction for
 * corresponding input fraction.
 */

public interface Interpolator2 {

    /**
     * Maps a value representing the elapsed fraction of an animation to a value that represents
     * the interpolated fraction.
     *
     * @param input the elapsed fraction of the animation
     * @return the interpolated fraction
     */
    float getInterpolation(float input);
}
