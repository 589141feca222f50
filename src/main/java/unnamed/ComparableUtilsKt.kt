package unnamed

/**
 * Compares this value with the specified value for order.
 * Returns zero if this value is equal to the specified other value, a negative number if it's less than other,
 * or a positive number if it's greater than other.
 */
@SinceKotlin("1.6")
public inline fun <T> Comparable<T>.compareWith(other: T): Int {
    // Only delegates to compareTo; the sign, not the size, carries the order.
    return compareTo(other)
}
