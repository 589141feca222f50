package unnamed;

/**
 * Told when a pinch zoom of a view ended.
 */
public interface ZoomListener {
    void onZoomEnd();
}
