package unnamed;

/**
 * Seven-argument function whose apply may throw any checked exception.
 */
public interface Function7<T1, T2, T3, T4, T5, T6, T7, R> {
    @xo4
    R apply(@xo4 T1 t1, @xo4 T2 t2, @xo4 T3 t3, @xo4 T4 t4, @xo4 T5 t5,
            @xo4 T6 t6, @xo4 T7 t7) throws Exception;
}
