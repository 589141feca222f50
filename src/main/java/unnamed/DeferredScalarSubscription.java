package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A subscription that emits at most one value, which may arrive before or after the subscriber
 * requests it: {@link #complete} and {@link #request} each record their half, and whichever comes
 * second emits the value and completes.
 */
public class DeferredScalarSubscription<T> extends AtomicInteger implements Subscription2 {
    private static final long serialVersionUID = -2151279923272604993L;

    static final int NO_REQUEST_NO_VALUE = 0;
    static final int NO_REQUEST_HAS_VALUE = 1;
    static final int HAS_REQUEST_NO_VALUE = 2;
    static final int HAS_REQUEST_HAS_VALUE = 3;
    static final int CANCELLED = 4;

    protected final Subscriber<? super T> downstream;

    /** The value waiting for a request; subclasses may also keep the latest item here. */
    protected T value;

    public DeferredScalarSubscription(Subscriber<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void request(long n) {
        if (SubscriptionHelper2.validate(n)) {
            for (;;) {
                int state = get();
                if (state == NO_REQUEST_NO_VALUE) {
                    if (compareAndSet(NO_REQUEST_NO_VALUE, HAS_REQUEST_NO_VALUE)) {
                        return;
                    }
                } else if (state == NO_REQUEST_HAS_VALUE) {
                    if (compareAndSet(NO_REQUEST_HAS_VALUE, HAS_REQUEST_HAS_VALUE)) {
                        T v = value;
                        value = null;
                        downstream.onNext(v);
                        if (get() != CANCELLED) {
                            downstream.onComplete();
                        }
                    }
                    return;
                } else {
                    return;
                }
            }
        }
    }

    /** Emits the value and completes as soon as it is requested; only the first call counts. */
    public final void complete(T v) {
        int state = get();
        for (;;) {
            if (state == HAS_REQUEST_NO_VALUE) {
                lazySet(HAS_REQUEST_HAS_VALUE);
                value = null;
                downstream.onNext(v);
                if (get() != CANCELLED) {
                    downstream.onComplete();
                }
                return;
            }
            if (state != NO_REQUEST_NO_VALUE) {
                return;
            }
            value = v;
            if (compareAndSet(NO_REQUEST_NO_VALUE, NO_REQUEST_HAS_VALUE)) {
                return;
            }
            state = get();
            if (state == CANCELLED) {
                value = null;
                return;
            }
        }
    }

    @Override
    public void cancel() {
        set(CANCELLED);
        value = null;
    }
}
