package unnamed;

/**
 * First value a PairConsumer receives.
 */
public interface x77 {
}
