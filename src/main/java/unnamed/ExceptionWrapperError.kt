/*
 * Wraps any Throwable as the cause of an Error carrying a message.
 */
package unnamed

class ExceptionWrapperError(message: String, cause: Throwable) : Error(message, cause)
