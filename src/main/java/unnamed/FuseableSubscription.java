package unnamed;

/**
 * A subscription that is also the queue of its items. A consumer may ask (requestFusion) to poll
 * them itself instead of receiving onNext: SYNC means poll until null and the source is done;
 * ASYNC means onNext only signals that poll has something; NONE refuses.
 */
public interface FuseableSubscription<T> extends Subscription2, SimpleQueue<T> {
    int NONE = 0;
    int SYNC = 1;
    int ASYNC = 2;
    int ANY = SYNC | ASYNC;

    /** Returns the mode granted for the requested one. */
    int requestFusion(int mode);
}
