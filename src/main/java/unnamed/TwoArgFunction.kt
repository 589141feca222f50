package unnamed

/**
 * A [kotlin.Function] of two arguments.
 *
 * @param P1 the type of first argument
 * @param P2 the type of second argument
 * @param R the type of return value
 */
public interface TwoArgFunction<in P1, in P2, out R> : kotlin.Function<R> {

    /**
     * Invokes the function with the specified arguments.
     */
    public operator fun invoke(p1: P1, p2: P2): R
}
