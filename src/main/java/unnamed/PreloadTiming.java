/*
 * Enumerates four named preload timings, with no fields or behaviour of their own.
 */
package unnamed;

public enum PreloadTiming {

    PRELOAD_AFTER_INIT_LOCATION_CONFIG,

    PRELOAD_AFTER_DATA_FILLING,

    PRELOAD_IN_ADVANCE_POSITION,

    PRELOAD_AFTER_FETCH_CACHE,
}
