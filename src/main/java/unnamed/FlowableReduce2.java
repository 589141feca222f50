/*
 * Wraps a source flow with a subscriber that keeps a running accumulation and forwards each
 * intermediate result downstream. Requests and cancellation pass straight to the upstream
 * subscription. Terminal signals go through the done flag.
 */
package unnamed;

/**
 * Emits the first value, then every result of combining the previous output with the next value.
 */
public final class FlowableReduce2<T> extends FlowableOperator<T,T> {
    public final Combiner<T,T,T> reducer;
    public FlowableReduce2(Flowable2<T> source, Combiner<T, T, T> reducer) {
        super(source);
        this.reducer = reducer;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> t) {
        this.source.subscribe(new ReduceSubscriber<>(t, this.reducer));
    }
    /**
     * Holds the running value between onNext calls; done blocks any further values and a second
     * terminal signal.
     */
    public static final class ReduceSubscriber<T> implements FlowableSubscriber<T>, Subscription2 {
        public final Subscriber<? super T> downstream;
        public final Combiner<T, T, T> accumulator;
        public Subscription2 upstream;
        /**
         * Null means no value has arrived yet, which is why the accumulator must never return
         * null.
         */
        public T accumulated;
        public boolean done;

        public ReduceSubscriber(Subscriber<? super T> actual, Combiner<T, T, T> accumulator) {
            this.downstream = actual;
            this.accumulator = accumulator;
        }

        @Override
        public void onSubscribe(Subscription2 s) {
            if (SubscriptionHelper2.validate(this.upstream, s)) {
                this.upstream = s;
                this.downstream.onSubscribe(this);
            }

        }

        @Override
        public void onNext(T t) {
            if (!this.done) {
                Subscriber<? super T> a = this.downstream;
                T u = this.accumulated;
                // The first value is emitted as it is. With addition as the combiner, inputs 1, 2,
                // 3 emit 1, then 1+2=3, then 3+3=6.
                if (u == null) {
                    this.accumulated = t;
                    a.onNext(t);
                } else {
                    Object v;
                    try {
                        // A null result is turned into a NullPointerException and handled below
                        // like any other combiner failure.
                        v = java.util.Objects.requireNonNull(this.accumulator.apply(u, t), "The value returned by the accumulator is null");
                    } catch (Throwable e) {
                        ErrorPlugins.throwIfFatal(e);
                        // Cancels upstream before signalling the error, and onError sets done, so
                        // any values still in flight are ignored.
                        this.upstream.cancel();
                        this.onError(e);
                        return;
                    }

                    this.accumulated = (T) v;
                    a.onNext((T) v);
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            if (this.done) {
                // An error that arrives after termination cannot go downstream, so it goes to the
                // global handler.
                ErrorPlugins.onError(t);
            } else {
                this.done = true;
                this.downstream.onError(t);
            }
        }

        @Override
        public void onComplete() {
            if (!this.done) {
                this.done = true;
                this.downstream.onComplete();
            }

        }

        @Override
        public void request(long n) {
            // Each input yields exactly one output, so downstream demand is passed upstream
            // unchanged.
            this.upstream.request(n);
        }

        @Override
        public void cancel() {
            this.upstream.cancel();
        }
    }
}
