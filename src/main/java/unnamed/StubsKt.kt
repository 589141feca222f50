package unnamed

// Intentionally does nothing
inline fun noop() {}
