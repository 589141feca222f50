package unnamed

/**
 * The factory used when no real one could be loaded; [cause] tells why, when known.
 */
class FallbackFactory(val cause: Throwable?) : DispatcherFactory
