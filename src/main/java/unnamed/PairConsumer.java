/*
 * Callback that takes an x77 and any object and returns nothing.
 */
package unnamed;

public interface PairConsumer {
    void accept(x77 x1, Object x2);
}
