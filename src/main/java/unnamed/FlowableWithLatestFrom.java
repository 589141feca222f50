/*
 * Relays the source's items downstream until the other publisher signals. The other publisher's
 * first item or completion cancels the source and completes the downstream subscriber, and its
 * error cancels the source and fails the subscriber. Source completion or error in turn cancels
 * the other subscription. Item and terminal signals from both sides go through HalfSerializer2,
 * with this object, an AtomicInteger, and the shared error holder passed in.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class FlowableWithLatestFrom<T, U> extends FlowableOperator<T, T> {

    public final Publisher<? extends U> other;

    public FlowableWithLatestFrom(Flowable2<T> source, Publisher<? extends U> other) {
        super(source);
        this.other = other;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {

        // The downstream receives its subscription before either upstream is subscribed, so it can
        // request or cancel early. Early requests are kept in requested until the source's
        // subscription arrives.
        final WithLatestFromSubscriber<T> wlf = new WithLatestFromSubscriber<T>(s);
        s.onSubscribe(wlf);

        // The other publisher is subscribed first, so it can end the sequence before the source
        // starts emitting.
        other.subscribe(wlf.otherSubscriber);
        source.subscribe(wlf);
    }

    public static final class WithLatestFromSubscriber<T> extends AtomicInteger implements FlowableSubscriber<T>
                            ,Subscription2 {

        private static final long serialVersionUID = -4945480365982832967L;
        public final Subscriber<? super T> downstream;

        /**
         * Filled once by onSubscribe through deferredSetOnce. The other subscriber's terminal
         * handlers cancel it.
         */
        public final AtomicReference<Subscription2> upstream;

        public final AtomicLong requested;

        public final OtherSubscriber otherSubscriber;
        public final AtomicThrowable error;

        public WithLatestFromSubscriber(Subscriber<? super T> downstream) {
            this.downstream = downstream;
            this.requested = new AtomicLong();
            this.upstream = new AtomicReference<>();
            this.otherSubscriber = new OtherSubscriber();
            this.error = new AtomicThrowable();
        }

        @Override
        public void cancel() {
            // A downstream cancel stops both the source and the other publisher.
            SubscriptionHelper2.cancel(upstream);
            SubscriptionHelper2.cancel(otherSubscriber);
        }

        @Override
        public void request(long n) {
            SubscriptionHelper2.deferredRequest(upstream, requested, n);
        }

        @Override
        public void onSubscribe(Subscription2 s) {
            SubscriptionHelper2.deferredSetOnce(upstream, requested, s);
        }

        @Override
        public void onNext(T t) {
            HalfSerializer2.onNext(downstream, t, this, error);
        }

        @Override
        public void onError(Throwable t) {
            // Source termination no longer needs the other publisher, so it is cancelled before
            // the terminal event goes downstream.
            SubscriptionHelper2.cancel(otherSubscriber);
            HalfSerializer2.onError(downstream, t, this, error);
        }

        @Override
        public void onComplete() {
            SubscriptionHelper2.cancel(otherSubscriber);
            HalfSerializer2.onComplete(downstream, this, error);
        }

        public final class OtherSubscriber extends AtomicReference<Subscription2>
                                    implements  FlowableSubscriber<Object> {

            private static final long serialVersionUID = -3592821756711087922L;

            @Override
            public void onSubscribe(Subscription2 s) {
                if (SubscriptionHelper2.setOnce(this, s)) {
                    // Requests without limit from the other publisher because only its first
                    // signal matters.
                    s.request(Long.MAX_VALUE);
                }
            }

            @Override
            public void onNext(Object t) {
                // The first item is treated like completion, after cancelling the other publisher
                // so it sends nothing more.
                SubscriptionHelper2.cancel(this);
                onComplete();
            }

            @Override
            public void onError(Throwable t) {
                SubscriptionHelper2.cancel(upstream);
                HalfSerializer2.onError(downstream, t, WithLatestFromSubscriber.this, error);
            }

            @Override
            public void onComplete() {
                SubscriptionHelper2.cancel(upstream);
                HalfSerializer2.onComplete(downstream, WithLatestFromSubscriber.this, error);
            }
        }
    }
}
