package unnamed;

/**
 * 八个参数的函数接口。
 * @param <T1> 参数类型 1
 * @param <T2> 参数类型 2
 * @param <T3> 参数类型 3
 * @param <T4> 参数类型 4
 * @param <T5> 参数类型 5
 * @param <T6> 参数类型 6
 * @param <T7> 参数类型 7
 * @param <T8> 参数类型 8
 * @param <R> 返回值类型
 */
public interface EightArgFunction<T1, T2, T3, T4, T5, T6, T7, T8, R> extends FunctionBase {
    /**
     * 操作函数应用到参数上。
     * @param t1 参数 1
     * @param t2 参数 2
     * @param t3 参数 3
     * @param t4 参数 4
     * @param t5 参数 5
     * @param t6 参数 6
     * @param t7 参数 7
     * @param t8 参数 8
     * @return 应用结果
     */
    R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8);
}
