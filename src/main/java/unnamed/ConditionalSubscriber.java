package unnamed;

/**
 * A subscriber that says whether it took an item: tryOnNext returns false for an item it dropped
 * (a filter), so the source does not count it against the request.
 */
public interface ConditionalSubscriber<T> extends FlowableSubscriber<T> {
    boolean tryOnNext(T t);
}
