package unnamed;

/**
 * Base of the counters.
 */
public abstract class CounterBase {
}
