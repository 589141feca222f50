package unnamed

/**
 * Collects primitive values in an array of the starting capacity and copies them into an array
 * of the final size.
 */
abstract class PrimitiveArrayBuilder<T : Any>(initialCapacity: Int) {
    /** Number of values added so far; the next one goes at this index. */
    protected var position: Int = 0

    /** The number of elements of an array of this type. */
    protected abstract fun T.size(): Int

    /** How many values have been collected. */
    protected fun totalSize(): Int = position

    /** Copies the collected values into [result] and returns it. */
    protected fun buildArray(values: T, result: T): T {
        System.arraycopy(values, 0, result, 0, position)
        return result
    }
}
