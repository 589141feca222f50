/*
 * Reduces a flowable into one value. Each subscription gets its own seed from the supplier, and
 * the accumulator is applied to that seed with every item. The same seed object is passed to
 * complete when the source finishes. subscribeActual fails the subscriber at once if the supplier
 * throws or returns null. Otherwise it subscribes a ScanWithSeedSubscriber, which requests every
 * upstream item in advance.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ScanWithSeed<T, U> extends FlowableOperator<T, U> {

    public final Callable<? extends U> initialSupplier;

    public final BiAction<? super U, ? super T> accumulator;

    public ScanWithSeed(Flowable2<T> source,
            Callable<? extends U> seedSupplier, BiAction<? super U, ? super T> accumulator) {
        super(source);
        this.initialSupplier = seedSupplier;
        this.accumulator = accumulator;
    }

    @Override
    public void subscribeActual(Subscriber<? super U> subscriber) {
        U initialValue;

        try {
            initialValue = java.util.Objects.requireNonNull(initialSupplier.call(), "The initial value supplied is null");
        } catch (Throwable e) {
            EmptySubscription.error(e, subscriber);
            return;
        }

        source.subscribe(new ScanWithSeedSubscriber<>(subscriber, initialValue, accumulator));
    }

    public static final class ScanWithSeedSubscriber<T, U> extends DeferredScalarSubscription<U>
            implements FlowableSubscriber<T> {

        private static final long serialVersionUID = -3589550218733891694L;

        public final BiAction<? super U, ? super T> accumulator;

        /**
         * Never reassigned. BiAction returns nothing, so accumulation can only act on this object.
         */
        public final U state;

        public Subscription2 upstream;

        public boolean done;

        public ScanWithSeedSubscriber(Subscriber<? super U> actual, U initialValue,
                BiAction<? super U, ? super T> accumulator) {
            super(actual);
            this.accumulator = accumulator;
            this.state = initialValue;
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

                // Requests Long.MAX_VALUE because only the final state goes downstream, so
                // downstream demand does not limit upstream items.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            try {
                accumulator.accept(state, t);
            } catch (Throwable ex) {
                ErrorPlugins.throwIfFatal(ex);
                // Cancels upstream before signalling the error so no further items arrive.
                upstream.cancel();
                onError(ex);
            }
        }

        @Override
        public void onError(Throwable t) {
            // Errors after termination go to ErrorPlugins instead of downstream, which keeps it to
            // at most one terminal signal.
            if (done) {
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

            complete(state);
        }
    }
}
