/*
 * Reduces every value of a parallel source to one value in two stages. Each rail's
 * ReduceInnerSubscriber folds its own values into a local result. When the rail completes,
 * ReduceMainSubscriber.combine pairs that result with another rail's result through a shared
 * ReducePair slot, reduces each full pair and feeds the outcome back in until no partner is
 * waiting. A countdown of rails still running decides the end: the last rail to finish emits the
 * value left waiting, or only completes if no rail had values. The first error cancels all rails
 * and goes downstream.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Reduces all values of a parallel source into a single value with the given reducer.
 *
 * @param <T> the input value type
 */
public final class FlowableReduce<T> extends Flowable2<T> {

    public final ParallelFlowable<? extends T> source;

    public final Combiner<T, T, T> reducer;

    public FlowableReduce(ParallelFlowable<? extends T> source, Combiner<T, T, T> reducer) {
        this.source = source;
        this.reducer = reducer;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        // One inner subscriber is built for each rail, using the source's parallelism as the
        // count.
        ReduceMainSubscriber<T> parent = new ReduceMainSubscriber<T>(s, source.parallelism(), reducer);
        // Downstream receives its subscription before any rail is subscribed, so it holds it
        // before any result or error can arrive.
        s.onSubscribe(parent);
        source.subscribe(parent.inners);
    }

    /**
     * Two-slot meeting point for rail results. Its own integer counts claimed slots, so at most
     * two writers get in, while arrivals counts finished writes, so the pair is handed on only
     * after both fields are set. For example, rail A claims slot 0, writes first and sees arrivals
     * at 1, so it leaves; rail B claims slot 1, writes second, sees arrivals reach 2 and takes the
     * pair.
     */
    public static final class ReducePair<T> extends AtomicInteger {

        private static final long serialVersionUID = 473971317683868662L;

        public final AtomicInteger arrivals = new AtomicInteger();

        public T first;

        public T second;

        /**
         * Only the writer that brings the count to exactly 2 gets true, so each pair is reduced by
         * one caller.
         */
        public boolean isSecondArrival() {
            return arrivals.incrementAndGet() == 2;
        }

        // Returns the index of the claimed slot (0 or 1), or -1 when both slots are taken.
        public int claimSlot() {
            // A claim made by another thread between get and compareAndSet makes the CAS fail and
            // forces another round.
            for (;;) {
                int c = get();
                if (c >= 2) {
                    return -1;
                }
                if (compareAndSet(c, c + 1)) {
                    return c;
                }
            }
        }
    }

    /**
     * Consumes one rail; the AtomicReference holds that rail's upstream subscription so dispose
     * can cancel it.
     */
    public static final class ReduceInnerSubscriber<T> extends AtomicReference<Subscription2>
    implements FlowableSubscriber<T> {

        private static final long serialVersionUID = -7954444275102466525L;

        public final ReduceMainSubscriber<T> parent;

        public final Combiner<T, T, T> reducer;

        /**
         * Running result for this rail; it stays null until the first value, so null after
         * completion means the rail was empty.
         */
        public T value;

        public boolean done;

        public ReduceInnerSubscriber(ReduceMainSubscriber<T> parent,
                              Combiner<T, T, T> reducer) {
            this.parent = parent;
            this.reducer = reducer;
        }

        public void dispose() {
            SubscriptionHelper2.cancel(this);
        }

        @Override
        public void onSubscribe(Subscription2 s) {
            // Long.MAX_VALUE asks the rail for all of its values, as the reduction needs every one
            // of them.
            SubscriptionHelper2.setOnce(this, s, Long.MAX_VALUE);
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            T v = value;

            // The first value is kept as it is; the reducer only runs from the second value on.
            if (v == null) {
                value = t;
            } else {
                try {
                    v = Objects.requireNonNull(reducer.apply(v, t), "The reducer returned a null value");
                } catch (Throwable ex) {
                    // A failing reducer cancels this rail's upstream before reporting, and done
                    // then makes later signals return early.
                    ErrorPlugins.throwIfFatal(ex);
                    get().cancel();
                    onError(ex);
                    return;
                }
                value = v;
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // An error after this rail has ended cannot go downstream, so it goes to the
                // global error hook.
                ErrorPlugins.onError(t);
                return;
            }
            done = true;
            parent.onInnerError(t);
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                // value is null for an empty rail; combine then only counts the rail down.
                parent.combine(value);
            }
        }

    }

    /**
     * Single-value subscription to downstream that collects every rail's result and emits the
     * reduction once.
     */
    public static final class ReduceMainSubscriber<T> extends DeferredScalarSubscription<T> {


        private static final long serialVersionUID = -5370107872170712765L;

        public final ReduceInnerSubscriber<T>[] inners;

        /**
         * Holds the pair currently waiting for a partner, or null when none is open.
         */
        public final AtomicReference<ReducePair<T>> slot;

        public final Combiner<T, T, T> reducer;

        /**
         * Rails that have not yet completed; erroring rails and reducer failures in combine never
         * count down, so completion cannot follow an error.
         */
        public final AtomicInteger remaining;

        public final AtomicThrowable error;

        @SuppressWarnings("unchecked")
        public ReduceMainSubscriber(Subscriber<? super T> subscriber, int n,
                             Combiner<T, T, T> reducer) {
            super(subscriber);

            slot = new AtomicReference<ReducePair<T>>();
            remaining = new AtomicInteger();
            error = new AtomicThrowable();

            ReduceInnerSubscriber<T>[] a = new ReduceInnerSubscriber[n];
            for (int i = 0; i < n; i++) {
                a[i] = new ReduceInnerSubscriber<T>(this, reducer);
            }
            inners = a;
            this.reducer = reducer;
            remaining.lazySet(n);
        }

        public void onInnerError(Throwable ex) {
            // Only the first error wins the CAS; it cancels every rail and is sent downstream
            // once.
            if (error.compareAndSet(null, ex)) {
                cancel();
                downstream.onError(ex);
            } else {
                // A repeat of the stored throwable is dropped; any other throwable goes to the
                // global hook.
                if (ex != error.get()) {
                    ErrorPlugins.onError(ex);
                }
            }
        }

        @Override
        public void cancel() {
            for (ReduceInnerSubscriber<T> inner : inners) {
                inner.dispose();
            }
        }

        // Places the value into the current pair; returns the pair once both of its slots are filled.
        public ReducePair<T> offerValue(T value) {
            for (;;) {
                ReducePair<T> curr = slot.get();

                // With no open pair a new one is installed; losing the CAS means another thread
                // installed one, so the loop retries with that.
                if (curr == null) {
                    curr = new ReducePair<T>();
                    if (!slot.compareAndSet(null, curr)) {
                        continue;
                    }
                }

                int i = curr.claimSlot();

                if (i < 0) {
                    // The pair is full, so it is detached, only if it is still current, and the
                    // loop gets or creates a fresh one.
                    slot.compareAndSet(curr, null);
                    continue;
                }

                if (i == 0) {
                    curr.first = value;
                } else {
                    curr.second = value;
                }

                if (curr.isSecondArrival()) {
                    // The full pair is detached so later offers start a new one, and the caller
                    // now owns its two values.
                    slot.compareAndSet(curr, null);

                    return curr;
                }

                return null;
            }
        }

        /**
         * Each full pair returned by offerValue is reduced and the result is offered again. With
         * rails A, B and C finishing in that order, A waits; B pairs with A, giving AB, which
         * waits in a new pair's first slot; C takes the second slot, so the reducer gets (AB, C).
         */
        public void combine(T value) {
            if (value != null) {
                for (;;) {

                    ReducePair<T> pair = offerValue(value);

                    if (pair == null) {
                        break;
                    }

                    try {
                        value = Objects.requireNonNull(reducer.apply(pair.first, pair.second),
                                "The reducer returned a null value");
                    } catch (Throwable ex) {
                        ErrorPlugins.throwIfFatal(ex);
                        onInnerError(ex);
                        return;
                    }
                }
            }
            // The last rail to count down finishes the stream: a leftover pair's first slot holds
            // the whole reduction, and no pair means no rail had a value, so only onComplete is
            // sent.
            if (remaining.decrementAndGet() == 0) {
                ReducePair<T> pair = slot.get();
                slot.lazySet(null);
                if (pair != null) {
                    complete(pair.first);
                } else {
                    downstream.onComplete();
                }
            }
        }
    }
}
