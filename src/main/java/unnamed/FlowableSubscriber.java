package unnamed;

/** A {@link Subscriber} of the library's own operators. */
public interface FlowableSubscriber<T> extends Subscriber<T> {
}
