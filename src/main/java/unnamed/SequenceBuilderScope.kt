package unnamed

/**
 * The scope a sequence builder block runs in: each [yield] hands one value to the iterator and
 * suspends the block until the next value is asked for.
 */
@kotlin.coroutines.RestrictsSuspension
abstract class SequenceBuilderScope<in T> {
    abstract suspend fun yield(value: T)
}
