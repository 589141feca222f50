package unnamed;

/** The source side of a {@link StreamSubscriber}'s backpressure: emits up to n more items. */
public interface ItemProducer {
    void request(long n);
}
