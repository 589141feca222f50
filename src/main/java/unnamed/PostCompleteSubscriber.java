package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Relays an upstream and then one last value of its own (the result of a source it switches to on
 * completion). The last value waits until it is requested: the state's top bit marks "last value
 * held", the rest counts what is requested.
 */
public abstract class PostCompleteSubscriber<T, R> extends AtomicLong implements FlowableSubscriber<T>, Subscription2 {
    private static final long serialVersionUID = 7917814472626990048L;

    static final long COMPLETE_MASK = Long.MIN_VALUE;
    static final long REQUEST_MASK = Long.MAX_VALUE;

    protected final Subscriber<? super R> downstream;

    protected Subscription2 upstream;

    /** The last value while it waits for a request. */
    protected R value;

    /** Items relayed since the last request was counted, taken off the request on completion. */
    protected long produced;

    public PostCompleteSubscriber(Subscriber<? super R> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Subscription2 s) {
        if (SubscriptionHelper2.validate(upstream, s)) {
            upstream = s;
            downstream.onSubscribe(this);
        }
    }

    /** Emits v and completes now if something is still requested, or once it is. */
    protected final void complete(R v) {
        long p = produced;
        if (p != 0L) {
            BackpressureUtils.produced(this, p);
        }
        for (;;) {
            long r = get();
            if ((r & COMPLETE_MASK) != 0L) {
                return;
            }
            if ((r & REQUEST_MASK) != 0L) {
                lazySet(COMPLETE_MASK + 1);
                downstream.onNext(v);
                downstream.onComplete();
                return;
            }
            value = v;
            if (compareAndSet(0L, COMPLETE_MASK)) {
                return;
            }
            value = null;
        }
    }

    @Override
    public final void request(long n) {
        if (SubscriptionHelper2.validate(n)) {
            for (;;) {
                long r = get();
                if ((r & COMPLETE_MASK) != 0L) {
                    if (compareAndSet(COMPLETE_MASK, COMPLETE_MASK + 1)) {
                        R v = value;
                        value = null;
                        downstream.onNext(v);
                        downstream.onComplete();
                    }
                    return;
                }
                long u = BackpressureUtils.addCap(r, n);
                if (compareAndSet(r, u)) {
                    upstream.request(n);
                    return;
                }
            }
        }
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }
}
