/*
 * Emits only the last value of the source, or completes empty if no value arrived. The inner
 * subscriber requests everything upstream and overwrites the held value on each onNext. On
 * completion it passes the final value to the deferred scalar subscription, which delivers it
 * downstream.
 */
package unnamed;

/**
 * 发出最后一项数据
 * @param <T> the value type
 */
public final class FlowableLast<T> extends FlowableOperator<T, T> {

    public FlowableLast(Flowable2<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        source.subscribe(new LastItemSubscriber<T>(
                observer));
    }

    public static final class LastItemSubscriber<T> extends
                                             DeferredScalarSubscription<T>
            implements FlowableSubscriber<T> {

        private static final long serialVersionUID = -5467847744262967226L;

        public Subscription2 upstream;

        public LastItemSubscriber(Subscriber<? super T> actual) {
            super(actual);
        }

        @Override
        public void onSubscribe(Subscription2 s) {

            if (SubscriptionHelper2.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
                // Requests without bound, because every value must be seen to know which one is
                // last; downstream demand is left to DeferredScalarSubscription.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T value) {
            this.value = value;
        }

        @Override
        public void onError(Throwable e) {
            value = null;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            T v = value;
            if (v != null) {
                complete(v);
            } else {
                downstream.onComplete();
            }
        }

        /**
         * Cancels both the pending deferred result and the upstream subscription.
         */
        @Override
        public void cancel() {
            super.cancel();
            upstream.cancel();
        }
    }
}
