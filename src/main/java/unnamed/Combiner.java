package unnamed;

/** Combines two values into one (zip's zipper, reduce's accumulator). */
public interface Combiner<T1, T2, R> {
    R apply(T1 t1, T2 t2) throws Exception;
}
