/*
 * Merges the items of many inner Publishers, one made from each upstream item, into a single
 * downstream subscriber within its requested amount. MergeSubscriber takes the upstream items,
 * subscribes an InnerSubscriber to each mapped Publisher and keeps the live ones in inners. Each
 * inner buffers its items in its own queue and calls back into drain. drain runs on one thread at
 * a time through the AtomicInteger work counter. It polls the inners in list order, removes those
 * that finished with empty queues and asks upstream for one item per removed inner. Once upstream
 * is done and no inner is left, it ends downstream with any gathered error or completion.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * flatMap for one subscriber: maps each upstream item to a Publisher, runs up to maxConcurrency
 * of them at once (each prefetching bufferSize items) and merges their items as far as requested.
 * Without delayErrors the first error cancels everything; with it, errors are reported after all
 * sources have finished.
 */
public final class FlowableFlatMap {
    private FlowableFlatMap() {
    }

    public static <T, U> FlowableSubscriber<T> subscribe(Subscriber<? super U> s,
            Function<? super T, ? extends Publisher<? extends U>> mapper, boolean delayErrors, int maxConcurrency, int bufferSize) {
        return new MergeSubscriber<T, U>(s, mapper, delayErrors, maxConcurrency, bufferSize);
    }

    static final class MergeSubscriber<T, U> extends AtomicInteger implements FlowableSubscriber<T>, Subscription2 {
        private static final long serialVersionUID = -2117620485640801370L;

        final Subscriber<? super U> downstream;
        final Function<? super T, ? extends Publisher<? extends U>> mapper;
        final boolean delayErrors;
        final int maxConcurrency;
        final int bufferSize;
        final AtomicThrowable errors = new AtomicThrowable();
        final AtomicLong requested = new AtomicLong();
        /**
         * Copy-on-write so that drain can iterate and remove while onNext adds inners from the
         * upstream thread.
         */
        final CopyOnWriteArrayList<InnerSubscriber<T, U>> inners = new CopyOnWriteArrayList<>();
        Subscription2 upstream;
        volatile boolean done;
        volatile boolean cancelled;

        MergeSubscriber(Subscriber<? super U> downstream, Function<? super T, ? extends Publisher<? extends U>> mapper,
                        boolean delayErrors, int maxConcurrency, int bufferSize) {
            this.downstream = downstream;
            this.mapper = mapper;
            this.delayErrors = delayErrors;
            this.maxConcurrency = maxConcurrency;
            this.bufferSize = bufferSize;
        }

        @Override
        public void onSubscribe(Subscription2 s) {
            if (SubscriptionHelper2.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);
                // Upstream is asked for one item per concurrent inner; Integer.MAX_VALUE means no
                // cap and an unbounded request.
                s.request(maxConcurrency == Integer.MAX_VALUE ? Long.MAX_VALUE : maxConcurrency);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            Publisher<? extends U> p;
            try {
                p = java.util.Objects.requireNonNull(mapper.apply(t), "The mapper returned a null Publisher");
            } catch (Throwable e) {
                // A mapper failure stops upstream first, then takes the ordinary error path, which
                // ends the whole merge.
                ErrorPlugins.throwIfFatal(e);
                upstream.cancel();
                onError(e);
                return;
            }
            InnerSubscriber<T, U> inner = new InnerSubscriber<>(this, bufferSize);
            // The inner is registered before it is subscribed, so items it emits synchronously
            // during subscribe already find it in inners when drain runs.
            if (!cancelled) {
                inners.add(inner);
                p.subscribe(inner);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                ErrorPlugins.onError(t);
                return;
            }
            // Only the first error ends the upstream side. Without delayErrors the inners are
            // cancelled at once; with it they run on, and drain reports the error when they are
            // all gone.
            if (errors.addThrowable(t)) {
                done = true;
                if (!delayErrors) {
                    cancelInners();
                }
                drain();
            } else {
                ErrorPlugins.onError(t);
            }
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            drain();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper2.validate(n)) {
                BackpressureUtils.getAndAddRequest(requested, n);
                drain();
            }
        }

        @Override
        public void cancel() {
            if (!cancelled) {
                cancelled = true;
                upstream.cancel();
                cancelInners();
                // If no drain is running, cancel clears the queues itself; a running drain does so
                // through checkTerminate.
                if (getAndIncrement() == 0) {
                    clearInners();
                }
            }
        }

        void innerError(InnerSubscriber<T, U> inner, Throwable t) {
            if (errors.addThrowable(t)) {
                // Marking the inner done lets drain remove it once its queue is empty, which with
                // delayErrors lets the merge finish.
                inner.done = true;
                if (!delayErrors) {
                    upstream.cancel();
                    cancelInners();
                }
                drain();
            } else {
                ErrorPlugins.onError(t);
            }
        }

        void cancelInners() {
            for (InnerSubscriber<T, U> inner : inners) {
                SubscriptionHelper2.cancel(inner);
            }
        }

        void clearInners() {
            for (InnerSubscriber<T, U> inner : inners) {
                inner.queue.clear();
            }
            inners.clear();
        }

        void drain() {
            if (getAndIncrement() != 0) {
                return;
            }
            int missed = 1;
            for (;;) {
                if (checkTerminate()) {
                    return;
                }
                long r = requested.get();
                long e = 0L;
                int finished = 0;
                // Demand is shared and inners earlier in the list are served first, e.g. with r =
                // 3 and two inners holding 2 items each, the first gives 2 and the second 1.
                for (InnerSubscriber<T, U> inner : inners) {
                    while (e != r) {
                        U v = inner.queue.poll();
                        if (v == null) {
                            break;
                        }
                        downstream.onNext(v);
                        e++;
                        // Each emitted item is credited back to its inner so that it can refill
                        // its buffer.
                        inner.consumed(1);
                        if (checkTerminate()) {
                            return;
                        }
                    }
                    // Removing while iterating works because the copy-on-write list iterates over
                    // a snapshot.
                    if (inner.done && inner.queue.isEmpty()) {
                        inners.remove(inner);
                        finished++;
                    }
                }
                if (e != 0L && r != Long.MAX_VALUE) {
                    requested.addAndGet(-e);
                }
                // Normal end: upstream is done and every inner is removed. A null error means
                // completion; with delayErrors the gathered errors are reported here.
                if (done && inners.isEmpty()) {
                    Throwable ex = errors.terminate();
                    if (ex == null) {
                        downstream.onComplete();
                    } else if (ex != AtomicThrowable.TERMINATED) {
                        downstream.onError(ex);
                    }
                    return;
                }
                // Each finished inner is replaced by one new upstream item, keeping at most
                // maxConcurrency running; this is skipped when upstream was already asked for
                // everything.
                if (finished != 0 && !cancelled && maxConcurrency != Integer.MAX_VALUE) {
                    upstream.request(finished);
                }
                missed = addAndGet(-missed);
                if (missed == 0) {
                    return;
                }
            }
        }

        boolean checkTerminate() {
            if (cancelled) {
                clearInners();
                return true;
            }
            // With delayErrors an error does not stop emission here; it waits for the completion
            // check.
            if (!delayErrors && errors.get() != null) {
                clearInners();
                Throwable ex = errors.terminate();
                if (ex != AtomicThrowable.TERMINATED) {
                    downstream.onError(ex);
                }
                return true;
            }
            return false;
        }
    }

    /** One inner Publisher's subscriber: queues its items and asks for more as they are consumed. */
    static final class InnerSubscriber<T, U> extends AtomicReference<Subscription2> implements FlowableSubscriber<U> {
        private static final long serialVersionUID = -4606175640614850599L;

        final MergeSubscriber<T, U> parent;
        final int bufferSize;
        final int limit;
        final SpscArrayQueue2<U> queue;
        volatile boolean done;
        long produced;

        InnerSubscriber(MergeSubscriber<T, U> parent, int bufferSize) {
            this.parent = parent;
            this.bufferSize = bufferSize;
            // A quarter of the buffer, at least 1: bufferSize 128 gives 32, and bufferSize 2 gives
            // 1.
            this.limit = Math.max(1, bufferSize >> 2);
            this.queue = new SpscArrayQueue2<>(bufferSize);
        }

        @Override
        public void onSubscribe(Subscription2 s) {
            // The subscription held by this AtomicReference is the one consumed later requests
            // from; bufferSize items are asked for up front, enough to fill the queue.
            if (SubscriptionHelper2.setOnce(this, s)) {
                s.request(bufferSize);
            }
        }

        @Override
        public void onNext(U u) {
            queue.offer(u);
            parent.drain();
        }

        @Override
        public void onError(Throwable t) {
            parent.innerError(this, t);
        }

        @Override
        public void onComplete() {
            done = true;
            parent.drain();
        }

        /** Counts consumed items and requests a new batch once limit of them are used. */
        void consumed(long n) {
            // E.g. with bufferSize 128 and limit 32, 32 more items are requested after 32 have
            // been consumed, and the count restarts at 0.
            long p = produced + n;
            if (p >= limit) {
                produced = 0L;
                get().request(p);
            } else {
                produced = p;
            }
        }
    }
}
