/*
 * Callback that receives three values of separate types in one call.
 */
package unnamed;

public interface TripleConsumer<T1, T2, T3> extends Callback {
    void accept(T1 param1, T2 param2, T3 param3);
}
