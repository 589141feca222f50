/*
 * Holds back the source's items until the other publisher signals. The gate opens when other emits
 * its first item or completes, and from then on source items reach the downstream. Items arriving
 * while the gate is shut are dropped and replaced by a request for one more, so they do not use up
 * downstream demand. An error from other cancels the source and fails the downstream, while a
 * source termination cancels other and ends the downstream.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class TakeUntilFlowable<T, U> extends FlowableOperator<T, T> {

    public final Publisher<U> other;

    public TakeUntilFlowable(Flowable2<T> source, Publisher<U> other) {
        super(source);
        this.other = other;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> child) {
        TakeUntilSubscriber<T> parent = new TakeUntilSubscriber<T>(child);
        // Downstream gets the parent before anything is subscribed. Its requests therefore go
        // through deferredRequest and wait in requested until the source's subscription arrives.
        child.onSubscribe(parent);
        // Other is subscribed before the source, so if other opens the gate at once, the gate is
        // already set when the first source item comes.
        other.subscribe(parent.otherSubscriber);


        source.subscribe(parent);
    }

    /**
     * this and errors are passed together to every HalfSerializer2 call, from both the main and other signals.
     */
    public static final class TakeUntilSubscriber<T> extends AtomicInteger implements ConditionalSubscriber<T>, Subscription2 {

        private static final long serialVersionUID = -6270983465606289181L;
        public final Subscriber<? super T> downstream;
        public final AtomicReference<Subscription2> upstream;
        public final AtomicLong requested;
        public final TakeUntilFlowable.TakeUntilSubscriber<T>.OtherSubscriber otherSubscriber;
        public final AtomicThrowable errors;

        /**
         * Volatile because other's signals may set it on a different thread from the one reading
         * it in tryOnNext.
         */
        public volatile boolean gate;

        public TakeUntilSubscriber(Subscriber<? super T> downstream) {
            this.downstream = downstream;
            this.upstream = new AtomicReference<Subscription2>();
            this.requested = new AtomicLong();
            this.otherSubscriber = new OtherSubscriber();
            this.errors = new AtomicThrowable();
        }

        @Override
        public void cancel() {
            SubscriptionHelper2.cancel(upstream);
            SubscriptionHelper2.cancel(otherSubscriber);
        }

        @Override
        public void onSubscribe(Subscription2 s) {
            SubscriptionHelper2.deferredSetOnce(upstream, requested, s);
        }

        @Override
        public boolean tryOnNext(T t) {
            if (gate) {
                HalfSerializer2.onNext(downstream, t, this, errors);
                return true;
            }
            return false;
        }

        @Override
        public void onComplete() {
            SubscriptionHelper2.cancel(otherSubscriber);
            HalfSerializer2.onComplete(downstream, this, errors);
        }

        @Override
        public void onError(Throwable t) {
            SubscriptionHelper2.cancel(otherSubscriber);
            HalfSerializer2.onError(downstream, t, this, errors);
        }

        @Override
        public void onNext(T t) {
            if (!tryOnNext(t)) {
                // A dropped item still used one unit of requested demand, so one more is asked for
                // from the source.
                upstream.get().request(1L);
            }
        }

        @Override
        public void request(long n) {
            SubscriptionHelper2.deferredRequest(upstream, requested, n);
        }

        public final class OtherSubscriber extends AtomicReference<Subscription2> implements FlowableSubscriber<Object> {

            private static final long serialVersionUID = -5592042965931999169L;

            @Override
            public void onSubscribe(Subscription2 s) {
                // Requests everything from other, since only its first signal matters.
                SubscriptionHelper2.setOnce(this, s, Long.MAX_VALUE);
            }

            @Override
            public void onComplete() {
                // let items from the source pass
                gate = true;
            }

            @Override
            public void onError(Throwable t) {
                SubscriptionHelper2.cancel(upstream);
                HalfSerializer2.onError(downstream, t, TakeUntilSubscriber.this, errors);
            }

            @Override
            public void onNext(Object t) {
                gate = true;
                get().cancel();
            }

        }
    }
}
