package unnamed;

/**
 * Base for an operator between upstream and downstream. It can also act toward downstream as a
 * fuseable queue backed by the upstream's queue.
 */
public abstract class BasicFuseableObserver<T, R> implements ConditionalSubscriber<T>, FuseableSubscription<R> {

    /** The downstream consumer. */
    public final ConditionalSubscriber<? super R> downstream;

    /** The upstream connection. */
    public Subscription2 upstream;

    /** The upstream as a fuseable queue, null if it doesn't support fusion. */
    public FuseableSubscription<T> queueDisposable;

    /** Set once a terminal event has been received. */
    public boolean done;

    /** The fusion mode agreed with the upstream. */
    public int sourceMode;

    public BasicFuseableObserver(ConditionalSubscriber<? super R> downstream) {
        this.downstream = downstream;
    }

    /**
     * Called before the downstream's onSubscribe; returning false skips the downstream call.
     */
    public boolean beforeDownstream() {
        return true;
    }

    /**
     * Called after the downstream's onSubscribe.
     */
    public void afterDownstream() {
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

    @Override
    public boolean isEmpty() {
        return queueDisposable.isEmpty();
    }

    @Override
    public void clear() {
        queueDisposable.clear();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSubscribe(Subscription2 s) {
        // The subscription is stored and forwarded only when SubscriptionHelper2.validate accepts s.
        if (SubscriptionHelper2.validate(this.upstream, s)) {
            this.upstream = s;
            // Kept so requestFusion, isEmpty and clear can forward to it. isEmpty and clear assume
            // it is non-null.
            if (s instanceof FuseableSubscription) {
                this.queueDisposable = (FuseableSubscription<T>)s;
            }

            // Returning false from beforeDownstream skips both the downstream call and
            // afterDownstream.
            if (beforeDownstream()) {
                downstream.onSubscribe(this);

                afterDownstream();
            }
        }
    }

    @Override
    public final boolean offer(R value) {
        // This object is a queue for draining only. Offering values into it always throws.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final boolean offer(R value1, R value2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    /**
     * Call when a fatal exception occurs and signals onError(error).
     * @param error the error
     */
    public final void fail(Throwable error) {
        // Upstream is cancelled before onError, so no further items arrive after the error is
        // signalled.
        ErrorPlugins.throwIfFatal(error);
        upstream.cancel();
        onError(error);
    }

    /**
     * Negotiate the fusion mode with the upstream.
     * @param transitiveBoundaryFusion the requested mode; requests with the boundary flag (4) are refused
     * @return the agreed fusion mode or 0 if fusion isn't supported
     */
    public final int requestFusion(int transitiveBoundaryFusion) {
        FuseableSubscription qs = queueDisposable;
        if (qs != null) {
            // Any request with bit 4 set always gets 0. For example, 3 | 4 = 7 is refused.
            if ((transitiveBoundaryFusion & 4) == 0) {
                int m = qs.requestFusion(transitiveBoundaryFusion);
                if (m != 0) {
                    sourceMode = m;
                }
                return m;
            }
        }
        return 0;
    }

    @Override
    public void onError(Throwable throwable) {
        // A second terminal error goes to ErrorHook.onError instead of downstream.
        if (done) {
            ErrorHook.onError(throwable);
            return;
        }
        done = true;
        downstream.onError(throwable);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }
}
