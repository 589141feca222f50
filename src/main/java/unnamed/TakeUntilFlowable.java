package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class TakeUntilFlowable<T, U> extends t0<T, T> {

    public final wt5<U> other;

    public TakeUntilFlowable(y42<T> source, wt5<U> other) {
        super(source);
        this.other = other;
    }

    @Override
    public void Q6(j77<? super T> child) {
        TakeUntilSubscriber<T> parent = new TakeUntilSubscriber<T>(child);
        // Downstream gets the subscription first. other is subscribed before the main source, so
        // the gate may already be open when the first item arrives.
        child.g(parent);
        other.j(parent.otherSubscriber);


        L.P6(parent);
    }

    /**
     * this and errors are passed together to every yw2 call, from both the main and other signals.
     */
    public static final class TakeUntilSubscriber<T> extends AtomicInteger implements ft0<T>, v77 {

        private static final long serialVersionUID = -6270983465606289181L;
        public final j77<? super T> downstream;
        public final AtomicReference<v77> upstream;
        public final AtomicLong requested;
        public final TakeUntilFlowable.TakeUntilSubscriber<T>.OtherSubscriber otherSubscriber;
        public final zl errors;

        /**
         * Volatile because other's signals write it and the main onNext reads it.
         */
        public volatile boolean gate;

        public TakeUntilSubscriber(j77<? super T> downstream) {
            this.downstream = downstream;
            this.upstream = new AtomicReference<v77>();
            this.requested = new AtomicLong();
            this.otherSubscriber = new OtherSubscriber();
            this.errors = new zl();
        }

        @Override
        public void cancel() {
            d87.c(upstream);
            d87.c(otherSubscriber);
        }

        @Override
        public void g(v77 s) {
            d87.e(upstream, requested, s);
        }

        @Override
        public boolean i(T t) {
            // Items arriving while the gate is closed are dropped, and i returns false.
            if (gate) {
                yw2.f(downstream, t, this, errors);
                return true;
            }
            return false;
        }

        @Override
        public void onComplete() {
            // When the main source terminates, other is cancelled before downstream is signalled.
            d87.c(otherSubscriber);
            yw2.b(downstream, this, errors);
        }

        @Override
        public void onError(Throwable t) {
            d87.c(otherSubscriber);
            yw2.d(downstream, t, this, errors);
        }

        @Override
        public void onNext(T t) {
            if (!i(t)) {
                // Each dropped item is replaced by one extra request, so downstream demand is not
                // used up by dropped items.
                upstream.get().request(1L);
            }
        }

        @Override
        public void request(long n) {
            d87.d(upstream, requested, n);
        }

        public final class OtherSubscriber extends AtomicReference<v77> implements if2<Object> {

            private static final long serialVersionUID = -5592042965931999169L;

            @Override
            public void g(v77 s) {
                // other is requested without bound.
                d87.l(this, s, Long.MAX_VALUE);
            }

            @Override
            public void onComplete() {
                // let items from the source pass
                gate = true;
            }

            @Override
            public void onError(Throwable t) {
                // An error from other cancels the main source and fails downstream.
                d87.c(upstream);
                yw2.d(downstream, t, TakeUntilSubscriber.this, errors);
            }

            @Override
            public void onNext(Object t) {
                // The first item opens the gate. other is cancelled because no further signal is
                // needed.
                gate = true;
                get().cancel();
            }

        }
    }
}
