package unnamed

/**
 * Finds, per exception class, the function that makes a new exception of that class wrapping a
 * given one.
 */
internal abstract class ExceptionMapperBase {
    abstract fun mapException(exception: Class<out Throwable>): (Throwable) -> Throwable
}
