package unnamed;

/**
 * An upstream handle that is also the queue of its items (the Observable-side counterpart of
 * {@link FuseableSubscription}): the consumer may ask to poll it itself instead of receiving
 * onNext.
 */
public interface FuseableQueue<T> extends Disposable3, SimpleQueue<T> {
    /** Returns the mode granted for the requested one (as for {@link FuseableSubscription#requestFusion}). */
    int requestFusion(int mode);
}
