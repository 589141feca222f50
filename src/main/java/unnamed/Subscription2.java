package unnamed;

/**
 * A subscriber's link to its source under backpressure: the subscriber asks for n more items with
 * {@link #request} and nothing beyond that is sent; {@link #cancel} stops the flow.
 */
public interface Subscription2 {
    void request(long n);

    void cancel();
}
