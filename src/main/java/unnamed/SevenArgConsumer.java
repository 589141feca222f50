/*
 * An Action that accepts seven typed arguments and returns nothing.
 */
package unnamed;

public interface SevenArgConsumer<T1, T2, T3, T4, T5, T6, T7> extends Action {
  void accept(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7);
}
