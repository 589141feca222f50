package unnamed

/**
 * Returned when a waiting operation was claimed and must be resumed with this token.
 */
class ResumeToken
