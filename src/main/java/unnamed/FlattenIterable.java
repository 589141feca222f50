/*
 * Turns each upstream item into an Iterable and hands its elements one by one to a single
 * downstream subscriber, never more than it has requested. The subscriber stands between both
 * sides: upstream items land in a bounded single-producer queue, downstream demand adds to
 * requested, and every signal from either side calls drain. Only drain maps items, walks the
 * current iterator and emits. The AtomicInteger the subscriber extends is the drain's work
 * counter, so one thread at a time runs the loop, and calls that arrive meanwhile are replayed as
 * missed work.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * flatMapIterable for one subscriber: each upstream item is mapped to an Iterable whose elements
 * are emitted in order, as far as requested. Upstream items are fetched prefetch at a time and
 * replenished when three quarters of them are used.
 */
public final class FlattenIterable {
    private FlattenIterable() {
    }

    /**
     * Callers subscribe the returned subscriber to the upstream; prefetch also sizes its queue, so
     * it bounds how many upstream items wait unmapped.
     */
    public static <T, R> FlowableSubscriber<T> createSubscriber(Subscriber<? super R> downstream,
            Mapper<? super T, ? extends Iterable<? extends R>> mapper, int prefetch) {
        return new FlattenIterableSubscriber<T, R>(downstream, mapper, prefetch);
    }

    static final class FlattenIterableSubscriber<T, R> extends AtomicInteger implements FlowableSubscriber<T>, Subscription2 {
        private static final long serialVersionUID = -3096000382929934955L;

        final Subscriber<? super R> downstream;
        final Mapper<? super T, ? extends Iterable<? extends R>> mapper;
        final int prefetch;
        final int limit;
        final AtomicLong requested = new AtomicLong();
        final SpscArrayQueue2<T> queue;
        final AtomicThrowable error = new AtomicThrowable();
        Subscription2 upstream;
        volatile boolean done;
        volatile boolean cancelled;
        /**
         * The iterator being emitted from, kept across drain calls so that emission resumes where
         * demand ran out.
         */
        Iterator<? extends R> current;
        /**
         * Upstream items mapped since the last replenishing request; reaching limit resets it.
         */
        int consumed;

        FlattenIterableSubscriber(Subscriber<? super R> downstream, Mapper<? super T, ? extends Iterable<? extends R>> mapper, int prefetch) {
            this.downstream = downstream;
            this.mapper = mapper;
            this.prefetch = prefetch;
            // Batch size for replenishing is prefetch minus a quarter, e.g. 128 - (128 >> 2) = 96,
            // and 1 - 0 = 1 for a prefetch of 1.
            this.limit = prefetch - (prefetch >> 2);
            this.queue = new SpscArrayQueue2<T>(prefetch);
        }

        @Override
        public void onSubscribe(Subscription2 s) {
            if (SubscriptionHelper2.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);
                // Downstream gets this subscription before anything is requested upstream, so it
                // can request or cancel before the first item.
                s.request(prefetch);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            // Items are only queued here; the drain loop does the mapping and emitting so that
            // they happen on one thread at a time.
            queue.offer(t);
            drain();
        }

        @Override
        public void onError(Throwable t) {
            // A second error, or one after completion, is not sent downstream but goes to the
            // global error handler.
            if (!done && error.addThrowable(t)) {
                done = true;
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
                // If no drain is running, cancel claims the counter and clears the state itself;
                // otherwise the running loop sees cancelled in checkTerminated and clears it
                // there.
                if (getAndIncrement() == 0) {
                    current = null;
                    queue.clear();
                }
            }
        }

        /**
         * Used only from the drain loop after a mapper or iterator throws: it drops the iterator,
         * stops upstream and then ends downstream with the collected error.
         */
        void fail(Throwable ex) {
            ErrorPlugins.throwIfFatal(ex);
            current = null;
            upstream.cancel();
            error.addThrowable(ex);
            downstream.onError(error.terminate());
        }

        void drain() {
            if (getAndIncrement() != 0) {
                return;
            }
            int missed = 1;
            Iterator<? extends R> it = current;
            for (;;) {
                // With no iterator in hand the next upstream item is taken; done is read before
                // poll, so an item queued just before completion is still mapped rather than lost.
                if (it == null) {
                    boolean d = done;
                    T t = queue.poll();
                    if (checkTerminated(d, t == null)) {
                        return;
                    }
                    if (t != null) {
                        boolean b;
                        try {
                            it = mapper.apply(t).iterator();
                            b = it.hasNext();
                        } catch (Throwable ex) {
                            fail(ex);
                            return;
                        }
                        // Counted per upstream item, empty Iterables included, e.g. with prefetch
                        // 128 every 96th mapped item requests 96 more.
                        if (++consumed == limit) {
                            consumed = 0;
                            upstream.request(limit);
                        }
                        // An empty Iterable emits nothing; the loop goes straight on to the next
                        // queued item.
                        if (!b) {
                            it = null;
                            continue;
                        }
                        current = it;
                    }
                }
                if (it != null) {
                    long r = requested.get();
                    long e = 0L;
                    // Emits until this round's demand r is used up or the iterator ends; e counts
                    // what was sent.
                    while (e != r) {
                        if (checkTerminated(false, false)) {
                            return;
                        }
                        R v;
                        boolean b;
                        try {
                            v = java.util.Objects.requireNonNull(it.next(), "The iterator returned a null value");
                        } catch (Throwable ex) {
                            fail(ex);
                            return;
                        }
                        downstream.onNext(v);
                        e++;
                        try {
                            b = it.hasNext();
                        } catch (Throwable ex) {
                            fail(ex);
                            return;
                        }
                        if (!b) {
                            it = null;
                            current = null;
                            break;
                        }
                    }
                    // Long.MAX_VALUE demand is treated as unbounded and never reduced.
                    if (e != 0L && r != Long.MAX_VALUE) {
                        requested.addAndGet(-e);
                    }
                    // The iterator ended, so the loop goes back to map the next item instead of
                    // leaving.
                    if (it == null) {
                        continue;
                    }
                }
                // The loop is left only when no drain call arrived during this pass; otherwise it
                // runs again for the missed work.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    return;
                }
            }
        }

        boolean checkTerminated(boolean d, boolean empty) {
            if (cancelled) {
                current = null;
                queue.clear();
                return true;
            }
            // An error is checked before a normal finish, so it wins over completion, and it is
            // sent only when terminate does not return the TERMINATED marker.
            if (error.get() != null) {
                current = null;
                queue.clear();
                upstream.cancel();
                Throwable ex = error.terminate();
                if (ex != AtomicThrowable.TERMINATED) {
                    downstream.onError(ex);
                }
                return true;
            }
            if (d && empty) {
                downstream.onComplete();
                return true;
            }
            return false;
        }
    }
}
