/*
 * Wraps a source flow with a subscriber that tests values against a predicate until the first
 * failing one, then forwards every later value without testing. Skipped values are replaced by
 * requesting one more from upstream, so downstream demand is spent only on emitted values.
 */
package unnamed;

/**
 * Drops values while the predicate holds, then passes every value through.
 */
public final class SkipWhileOperator<T> extends FlowableOperator<T,T> {
    public final Predicate2<? super T> predicate;
    public SkipWhileOperator(Flowable2<T> source, Predicate2<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        this.source.subscribe(new SkipWhileOperator.FilterSubscriber<>(s, this.predicate));
    }
    public static final class FilterSubscriber<T> implements FlowableSubscriber<T>, Subscription2 {
        public FilterSubscriber(Subscriber<? super T> actual, Predicate2<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        public final Predicate2<? super T> predicate;

        public Subscription2 upstream;

        public final Subscriber<? super T> downstream;

        /**
         * Set once the predicate first returns false. After that, values bypass the predicate.
         */
        public boolean done;

        @Override
        public void onSubscribe(Subscription2 s) {
            if (SubscriptionHelper2.validate(this.upstream, s)) {
                this.upstream = s;
                this.downstream.onSubscribe(this);
            }

        }

        @Override
        public void onNext(T t) {
            if (this.done) {
                this.downstream.onNext(t);
            } else {
                boolean b;
                try {
                    // A throwing predicate cancels upstream and errors downstream, and done stays
                    // false.
                    b = this.predicate.test(t);
                } catch (Throwable e) {
                    ErrorPlugins.throwIfFatal(e);
                    this.upstream.cancel();
                    this.downstream.onError(e);
                    return;
                }

                if (b) {
                    // Asks for one replacement value for each dropped one. With demand 2,
                    // predicate x < 3 and source 1, 2, 3, 4: values 1 and 2 are dropped with one
                    // extra request each, and 3 and 4 fill the demand.
                    this.upstream.request(1L);
                } else {
                    this.done = true;
                    this.downstream.onNext(t);
                }

            }
        }

        @Override
        public void onError(Throwable t) {
            // Terminal signals are forwarded unconditionally; done here tracks only the skipping
            // phase.
            this.downstream.onError(t);
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void request(long n) {
            this.upstream.request(n);
        }

        @Override
        public void cancel() {
            this.upstream.cancel();
        }
    }
}
