package unnamed;

/**
 * Told by a detail or comment list when a two-finger pinch starts on it.
 */
public interface ZoomCallback {
    void onZoom();
}
