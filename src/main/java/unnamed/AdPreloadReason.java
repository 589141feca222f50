package unnamed;

/**
 * Why an ad is loaded ahead of showing it.
 */
public enum AdPreloadReason {
    PRELOAD_AFTER_INIT_LOCATION_CONFIG
}
