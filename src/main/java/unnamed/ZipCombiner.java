package unnamed;

/**
 * Joins the results of two requests that run together (apply) and then receives the joined result
 * on the result thread (accept).
 */
public interface ZipCombiner<T1, T2, R> extends Combiner<T1, T2, R> {
    void accept(R result);
}
