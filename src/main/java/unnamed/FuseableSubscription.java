package unnamed;

/**
 * A subscription that is also the queue of its items. A consumer may ask (requestFusion) to poll
 * them itself instead of receiving onNext. Modes: 1 (sync) means poll until null and the source is
 * done; 2 (async) means onNext only signals that poll has something; 0 refuses.
 */
public interface FuseableSubscription<T> extends Subscription2, SimpleQueue<T> {
    /** Returns the mode granted for the requested one. */
    int requestFusion(int mode);
}
