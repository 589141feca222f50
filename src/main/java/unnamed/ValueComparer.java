package unnamed;

/** Tells whether two values count as equal; may throw. */
public interface ValueComparer<T1, T2> {
    boolean test(T1 t1, T2 t2) throws Exception;
}
