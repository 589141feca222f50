/*
 * Parallel filter operator. Each downstream rail subscriber is wrapped in a filtering subscriber,
 * and the wrappers are subscribed to the source, so the number of rails is unchanged. A value that
 * fails the predicate is dropped and replaced by a one-item request upstream, so downstream demand
 * is not lost. A predicate that throws cancels upstream and ends that rail with the error, and a
 * done flag stops values and repeated terminal signals after termination.
 */
package unnamed;

/**
 * 过滤数据
 */
public final class FlowableFilter2<T> extends ParallelFlowable<T> {

    public final ParallelFlowable<T> source;

    public final Predicate2<? super T> predicate;

    public FlowableFilter2(ParallelFlowable<T> source, Predicate2<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribe(Subscriber<? super T>[] subscribers) {

        // When validate rejects the array, nothing is subscribed to the source.
        if (!validate(subscribers)) {
            return;
        }

        int len = subscribers.length;
        Subscriber<? super T>[] parents = new Subscriber[len];

        for (int i = 0; i < len; i++) {
            Subscriber<? super T> subscriber = subscribers[i];
            // Conditional subscribers get a wrapper that returns their own tryOnNext answer, so a
            // value the downstream declines also counts as rejected.
            if (subscriber instanceof ConditionalSubscriber) {
                parents[i] = new FilterConditionalSubscriber<T>((ConditionalSubscriber<? super T>) subscriber,
                        predicate);
            } else {
                parents[i] = new FilterSubscriber<T>(subscriber, predicate);
            }
        }

        source.subscribe(parents);
    }

    @Override
    public int parallelism() {
        return source.parallelism();
    }

    /**
     * Shared base for both wrappers. It replenishes demand for rejected values and passes request
     * and cancel straight to upstream.
     */
    public abstract static class BaseFilterSubscriber<T> implements ConditionalSubscriber<T>, Subscription2 {

        public final Predicate2<? super T> predicate;

        public Subscription2 upstream;

        /**
         * Set once the rail has terminated. After that, tryOnNext drops values and onNext stops
         * asking for replacements.
         */
        public boolean done;

        public BaseFilterSubscriber(Predicate2<? super T> predicate) {
            this.predicate = predicate;
        }

        @Override
        public final void onNext(T t) {
            // A rejected value used up one unit of demand without reaching downstream, so one more
            // is requested. For example, with 3 requested and the second value filtered out,
            // upstream is asked for a fourth.
            if (!tryOnNext(t)) {
                if (!done) {
                    upstream.request(1L);
                }
            }
        }

        @Override
        public final void request(long n) {
            upstream.request(n);
        }

        @Override
        public final void cancel() {
            upstream.cancel();
        }
    }

    public static final class FilterSubscriber<T> extends BaseFilterSubscriber<T> {

        public final Subscriber<? super T> actual;

        public FilterSubscriber(Subscriber<? super T> actual, Predicate2<? super T> predicate) {
            super(predicate);
            this.actual = actual;
        }

        @Override
        public void onSubscribe(Subscription2 s) {
            if (SubscriptionHelper2.validate(this.upstream, s)) {
                this.upstream = s;
                actual.onSubscribe(this);
            }
        }

        @Override
        public boolean tryOnNext(T t) {
            if (done) {
                return false;
            }

            boolean b;
            try {
                b = predicate.test(t);
            } catch (Throwable e) {
                ErrorPlugins.throwIfFatal(e);
                // Upstream is cancelled before the error is signalled, so no further values arrive
                // for a rail that is terminating.
                cancel();
                onError(e);
                return false;
            }

            if (b) {
                actual.onNext(t);
                return true;
            }
            return false;
        }


        @Override
        public void onError(Throwable t) {
            // An error after termination goes to the global ErrorPlugins handler instead of a
            // second terminal signal downstream.
            if (done) {
                ErrorPlugins.onError(t);
                return;
            }
            done = true;
            actual.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            actual.onComplete();
        }
    }

    public static final class FilterConditionalSubscriber<T> extends BaseFilterSubscriber<T> {

        public final ConditionalSubscriber<? super T> actual;

        public FilterConditionalSubscriber(ConditionalSubscriber<? super T> actual,
                                    Predicate2<? super T> predicate) {
            super(predicate);
            this.actual = actual;
        }

        @Override
        public void onSubscribe(Subscription2 s) {
            if (SubscriptionHelper2.validate(this.upstream, s)) {
                this.upstream = s;
                actual.onSubscribe(this);
            }
        }

        @Override
        public boolean tryOnNext(T t) {
            if (done) {
                return false;
            }
            boolean b;
            try {
                b = predicate.test(t);
            } catch (Throwable e) {
                ErrorPlugins.throwIfFatal(e);
                cancel();
                onError(e);
                return false;
            }
            if (b) {
                // The downstream's answer is returned, so a value it declines makes onNext request
                // a replacement.
                return actual.tryOnNext(t);
            }
            return false;
        }


        @Override
        public void onError(Throwable t) {
            // Same terminal handling as FilterSubscriber: one terminal signal only, with later
            // errors routed to ErrorPlugins.
            if (done) {
                ErrorPlugins.onError(t);
                return;
            }
            done = true;
            actual.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            actual.onComplete();
        }
    }
}
