package unnamed;

/**
 * A processor: a {@link Subscriber} that feeds what it receives to the subscribers of its own
 * {@link Flowable2} side, and tells how it ended.
 */
public abstract class BaseProcessor<T> extends Flowable2<T> implements FlowableSubscriber<T> {
    /** Whether a subscriber is subscribed now. */
    public abstract boolean hasSubscriber();

    /** Whether it ended with an error. */
    public abstract boolean hasThrowable();

    /** Whether it completed normally. */
    public abstract boolean hasComplete();

    /** The error it ended with, or null. */
    public abstract Throwable getThrowable();
}
