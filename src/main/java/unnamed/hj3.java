package unnamed;

/**
 * Receives media playback events.
 */
public interface hj3 {
}
