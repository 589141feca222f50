package unnamed;

/**
 * Text sizes that follow the user's font scale only up to a limit.
 */
public class FontScaleLimit {

    /** The font scale steps of the system's font size setting, smallest first. */
    public static final float[] FONT_SCALE_STEPS = {0.85f, 1.0f, 1.15f, 1.3f, 1.5f, 1.8f, 2.0f};

    /**
     * Re-scales a text size that was scaled with fontScale so that it grows at most to the
     * font scale step of the given level (1 = the first step).
     */
    public static float textSize(float textSizePx, float fontScale, int level) {
        float maxScale = FONT_SCALE_STEPS[Math.min(level, FONT_SCALE_STEPS.length) - 1];
        if (fontScale <= maxScale) {
            return textSizePx;
        }
        return textSizePx / fontScale * maxScale;
    }
}
