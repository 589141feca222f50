/*
 * Reduces a stream to one Boolean that says whether every item passed a predicate. FlowableAll
 * wraps the source and, for each downstream subscriber, subscribes a new AllSubscriber to it. That
 * subscriber requests all items and tests each one. It stops at the first failure and emits false,
 * or emits true when the source completes, so an empty source yields true.
 */
package unnamed;

public final class FlowableAll<T> extends FlowableOperator<T, Boolean> {
    public final Predicate2<? super T> predicate;

    public FlowableAll(Flowable2<T> source, Predicate2<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Subscriber<? super Boolean> s) {
        source.subscribe(new AllSubscriber<T>(s, predicate));
    }

    public static final class AllSubscriber<T> extends DeferredScalarSubscription<Boolean> implements FlowableSubscriber<T> {

        private static final long serialVersionUID = -3521127104134758517L;

        public final Predicate2<? super T> predicate;

        public Subscription2 upstream;

        public boolean done;

        public AllSubscriber(Subscriber<? super Boolean> actual, Predicate2<? super T> predicate) {
            super(actual);
            this.predicate = predicate;
        }

        @Override
        public void cancel() {
            // Cancels both the pending result on this side and the source subscription.
            super.cancel();
            upstream.cancel();
        }

        @Override
        public void onSubscribe(Subscription2 s) {
            // Only a subscription that validate accepts is stored and acted on. Downstream
            // receives this object before any items are requested, because request may deliver
            // items right away.
            if (SubscriptionHelper2.validate(this.upstream, s)) {
                this.upstream = s;

                downstream.onSubscribe(this);

                // Demand is unbounded because every item has to be tested. Downstream only ever
                // receives the single Boolean, so its own requests do not limit the source.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            boolean b;

            try {
                b = predicate.test(t);
            } catch (Throwable e) {
                ErrorPlugins.throwIfFatal(e);
                upstream.cancel();
                onError(e);
                return;
            }

            // The first false ends the stream. done blocks any later signals, and cancelling the
            // source stops further items from being tested.
            if (!b) {
                done = true;
                upstream.cancel();

                complete(false);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // An error arriving after a terminal state cannot reach downstream. It is routed
                // to ErrorPlugins rather than dropped.
                ErrorPlugins.onError(t);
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

            // Reached only if no item failed. For example, the items 2, 4, 6 with an "is even"
            // predicate all pass, so true is emitted here.
            complete(true);
        }
    }
}
