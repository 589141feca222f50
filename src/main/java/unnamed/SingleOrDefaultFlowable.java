/*
 * Passes through a source Flowable that may produce at most one item: it emits that item, or a
 * fallback value when the source is empty. Each downstream subscriber is wrapped in a
 * SingleValueSubscriber. That subscriber takes all upstream items, keeps the first, fails on a
 * second and decides what to emit only at completion.
 */
package unnamed;

public final class SingleOrDefaultFlowable<T> extends FlowableOperator<T, T> {
    public final T value;

    public SingleOrDefaultFlowable(Flowable2<T> source, T value) {
        super(source);
        this.value = value;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new SingleValueSubscriber<>(s, value));
    }

    public static final class SingleValueSubscriber<T> extends DeferredScalarSubscription<T> implements FlowableSubscriber<T> {

        private static final long serialVersionUID = -5526049321428043809L;

        public Subscription2 upstream;

        public boolean done;

        public final T defaultValue;

        public SingleValueSubscriber(Subscriber<? super T> downstream, T defaultValue) {
            super(downstream);
            this.defaultValue = defaultValue;
        }

        @Override
        public void cancel() {
            super.cancel();
            upstream.cancel();
        }

        @Override
        public void onSubscribe(Subscription2 s) {
            if (SubscriptionHelper2.validate(this.upstream, s)) {
                this.upstream = s;

                downstream.onSubscribe(this);

                // Requests an unbounded amount so that a second item, if there is one, arrives and
                // can be rejected.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }

            // A stored value means this is the second item. The subscriber sets done to stop
            // further events, cancels the source and reports the error once.
            if (this.value != null) {
                done = true;
                upstream.cancel();
                downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
            } else {
                this.value = value;
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // Downstream has already terminated, so a late error goes to ErrorHook.onError instead.
                ErrorHook.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            // The stored value is cleared before delivery. Traced: a stored 3 emits 3, nothing
            // stored with default 5 emits 5, and nothing stored with a null default completes
            // without an item.
            T v = value;
            value = null;
            if (v == null) {
                v = defaultValue;
            }
            if (v == null) {
                downstream.onComplete();
            } else {
                complete(v);
            }
        }
    }
}
