package unnamed

/**
 * Makes the dispatchers coroutines run on.
 */
interface DispatcherFactory
