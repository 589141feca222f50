/*
 * Deprecated single-method contract that computes an int from a ValueSource.
 */
package unnamed;

@Deprecated
public interface ValueProvider {
    int provide(ValueSource data);
}
