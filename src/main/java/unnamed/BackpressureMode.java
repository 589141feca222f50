/*
 * Lists six backpressure modes as constants without any behavior.
 */
package unnamed;

/**
 * Backpressure modes.
 */
public enum BackpressureMode {

    PASS_THROUGH, FULL, SPECIAL,
    UNBOUNDED_IN, ERROR,
    NONE
}
